/*
 * Feedback form whose mode comes from the intent's "type" extra: general feedback, business, or
 * app feedback about gameId and gameApkId. setIntent must run before onCreateView, which builds
 * the view once and picks the title and hints by mode; mode 2 adds eight problem checkboxes and
 * hides the contact field. Send builds the content string, checks that it is not blank and passes
 * a FeedbackInfo to FeedbackSubmitter. FeedbackCallback then posts what 1 or 2 to this fragment's
 * handler, and onMessage turns that into a toast, finishing the activity on success.
 */
package com.baidu.gamebox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.gamebox.R;
import com.baidu.gamebox.model.FeedbackInfo;
import com.baidu.gamebox.listener.CommonUtils;

/**
 * 意见反馈页面.
 * **/

 public class FeedbackFragment extends BaseFragment implements View.OnClickListener {

     public static final String TAG = FeedbackFragment.class.getSimpleName();

     //1:业务合作; 2:应用反馈;0:意见反馈
     private int feedbackType = 0;
     //应用反馈对应的应用id
     private String gameId = "", gameApkId = ""; 
     /**
      * Null unless the type is 2, like appFeedbackLayout and itemChecks.
      */
     private TextView appFeedbackTitle = null; 
     private LinearLayout appFeedbackLayout = null; //应用反馈问题对应布局
     /**
      * Box i maps to the code appended for index i in onClick.
      */
     private CheckBox[] itemChecks; //应用反馈问题选项
     private ImageView backButton;
     private TextView sendButton;
     private EditText contentEdit, contactEdit;
     /**
      * Type and ids are set once in onCreateView; content and contact are overwritten on every
      * send.
      */
     private FeedbackInfo feedbackModel;
     /**
      * Created with this fragment's handler, so results come back to onMessage.
      */
     private FeedbackSubmitter feedbackSender;

     @Override
     public final void onMessage(Message msg) {
         // 1 and 2 come from FeedbackCallback. -10000 is posted by onResume() and is deliberately
         // ignored.
         switch (msg.what) {
             case 1:
             showResult(true);
             break;

             case 2:
             showResult(false);
             break;
             case -10000:
             break;
         }
     }

     @Override
     public final void setIntent(Intent i) {
         super.setIntent(i);
         // A null intent leaves the earlier type and ids; missing id extras become "" instead of
         // null.
         if (null != i) {
             feedbackType = i.getIntExtra("type", 0);
             gameId = (null != i.getStringExtra("gameId")) ? i.getStringExtra("gameId") : "";
             gameApkId = (null != i.getStringExtra("gameApkId")) ? i.getStringExtra("gameApkId") : "";
         }
     }

     @Override
     public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // With no container, no view is built and the fields stay unset.
         if (container == null) {
             return null;
         }
         // Built only once, so a later setIntent does not change the title, hints or checkboxes.
         if (null == contentView) {
             // The activity's base context is used for the submitter, the model and the toasts.
             context = getActivity().getBaseContext();
             feedbackSender = new FeedbackSubmitter(context, handler);
             feedbackModel = new FeedbackInfo(context);
             contentView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.feedback_frame, null);
             
             int titleResId = R.string.main_menu_feedback; //意见反馈
             // Types other than 1 and 2 keep the general title, as with the content hint below.
             if (1 == feedbackType) {
                 titleResId = R.string.main_menu_business; //业务合作
             } else if (2 == feedbackType) {
                 titleResId = R.string.main_menu_appfeedback; // 应用反馈
             }
             TextView title_bar = (TextView) contentView.findViewById(R.id.title_text);
             title_bar.setText(titleResId);

             backButton = (ImageView) contentView.findViewById(R.id.titlebar_back);
             backButton.setOnClickListener(this);

             int contentHintId = R.string.feedback_content_hint; //意见反馈
             if (1 == feedbackType) {
                 contentHintId = R.string.business_content_hint; //业务合作
             } else if (2 == feedbackType) {
                 contentHintId = R.string.feedback_contact_app_hint; // 应用反馈
             }
             contentEdit = (EditText) contentView.findViewById(R.id.content_edit_text);
             contentEdit.requestFocus();
             contentEdit.setHint(contentHintId);
             CommonUtils.setMaxInputLength(contentEdit, 300);

             int contactHintId = R.string.feedback_contact_hint;
             // Business and app feedback both use the business contact hint; for type 2 the field
             // is hidden anyway.
             if (0 != feedbackType){
                 contactHintId = R.string.business_contact_hint;
             } 
             contactEdit = (EditText) contentView.findViewById(R.id.contact_edit_text);
             contactEdit.setHint(contactHintId);

             sendButton = (TextView) contentView.findViewById(R.id.title_button_right);
             sendButton.setText(R.string.send_label);
             sendButton.setBackgroundResource(R.drawable.search_button_selector);
             sendButton.setVisibility(View.VISIBLE);
             sendButton.setOnClickListener(this);
             if (2 == feedbackType) { //应用反馈相关初始化
            	 appFeedbackTitle = (TextView) contentView.findViewById(R.id.tv_app_feedback);
            	 appFeedbackTitle.setVisibility(View.VISIBLE);
            	 appFeedbackLayout = (LinearLayout) contentView.findViewById(R.id.ll_app_feedback_items);
            	 appFeedbackLayout.setVisibility(View.VISIBLE);
            	 // Exactly eight boxes; onClick loops over indexes 0 to 7 with the same count.
            	 itemChecks = new CheckBox[8];
            	 itemChecks[0] = (CheckBox) contentView.findViewById(R.id.cb_feedback_item0);
            	 itemChecks[1] = (CheckBox) contentView.findViewById(R.id.cb_feedback_item1);
            	 itemChecks[2] = (CheckBox) contentView.findViewById(R.id.cb_feedback_item2);
            	 itemChecks[3] = (CheckBox) contentView.findViewById(R.id.cb_feedback_item3);  
            	 itemChecks[4] = (CheckBox) contentView.findViewById(R.id.cb_feedback_item4);  
            	 itemChecks[5] = (CheckBox) contentView.findViewById(R.id.cb_feedback_item5);
            	 itemChecks[6] = (CheckBox) contentView.findViewById(R.id.cb_feedback_item6); 
            	 itemChecks[7] = (CheckBox) contentView.findViewById(R.id.cb_feedback_item7);
            	 contactEdit.setVisibility(View.GONE); //应用反馈隐藏联系人输入
             }
             
             // These values are fixed here and are not updated if the intent changes later.
             feedbackModel.setType(feedbackType);
             feedbackModel.setGameId(gameId);
             feedbackModel.setApkId(gameApkId);
             
         } 
         return super.onCreateView(inflater, container, savedInstanceState);
     }
    
     @Override
     public final void initViews() {
     }

     @Override
     public final void onActivityCreated(Bundle savedInstanceState) {
         super.onActivityCreated(savedInstanceState);
     }

     @Override
     public final void onResume() {
         super.onResume();
         // This posts a no-op message that onMessage ignores.
         handler.sendEmptyMessage(-10000);
     }

     /**
      * The success text follows the type. Only success finishes the activity, so on failure the
      * typed text stays for another try.
      */
     private void showResult(boolean success) {
         if (success) {
             int result = R.string.feedback_send_success;   //CHECKSTYLE IGNORE THIS LINE
             if (2 == feedbackType) {
                 result = R.string.feedbackapp_send_success;
             } else if (1 == feedbackType) {
                 result = R.string.business_send_success;
             }
             Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
             getActivity().finish(); //显示发送结果后finish
         } else {
             Toast.makeText(context, R.string.send_fail, Toast.LENGTH_SHORT).show();
         }
     }

     @Override
     public void onClick(View v) {
    	 // General empty-content message, replaced only for type 1.
    	 int contentEmptyStrId = R.string.feedback_content_empty; //意见反馈
         switch (v.getId()) {
             case R.id.titlebar_back:
                 getActivity().onBackPressed();
                 break;
             case R.id.title_button_right:
            	 StringBuilder content = new StringBuilder(); //反馈内容
                 if (2 == feedbackType) {//应用反馈内容
                	 // Each checked box appends its code and '&'; e.g. boxes 0 and 6 checked with
                	 // the text "slow" give "cnp&virus&slow".
                	 for (int i = 0; i < 8; i++) {
                		 if (itemChecks[i].isChecked()) {
                			 switch (i) {
								case 0:
									content.append("cnp&");
									break;
								case 1:
									content.append("cni&");
									break;
								case 2:
									content.append("dfees&");
									break;
								case 3:
									content.append("adv&");
									break;
								case 4:
									content.append("cndl&");
									break;
								case 5:
									content.append("plugin&");
									break;
								case 6:
									content.append("virus&");
									break;
								case 7:
									content.append("lver&");
									break;
							}
                		 }
                	 }
                 }
            	 content.append(contentEdit.getText().toString()); //内容中添加手写编辑内容
                 // The blank check runs on the codes plus the text, so in type 2 a checked box
                 // alone is enough to send.
                 if (CommonUtils.isBlank(content.toString().trim())) { //对反馈内容进行非空校验
                	 // This condition holds only for type 1.
                	 if (2 != feedbackType && 1 == feedbackType) {
                		 contentEmptyStrId = R.string.business_content_empty;
                	 } //反馈类型判断
                     Toast.makeText(context, context.getString(contentEmptyStrId), Toast.LENGTH_LONG).show();
                     // Leaves the switch without sending.
                     break;
                 }
                 if (2 == feedbackType) {
                	 // Continuing the example: "cnp&virus&slow&gameid=<id>&apkid=<apk>".
                	 content.append("&gameid=" + feedbackModel.getGameId());
                	 content.append("&apkid=" + feedbackModel.getApkId());
                 }
                 feedbackModel.setContent(content.toString());
                 // For type 2 the hidden contact field is still read.
                 feedbackModel.setContact(contactEdit.getText().toString());
                 // Without a network connection the submitter shows a toast and sends nothing;
                 // otherwise the result reaches onMessage later.
                 feedbackSender.submitFeedback(feedbackModel);
                 break;
             default:
                 break;
         }
     }
 }
