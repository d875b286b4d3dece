/*
 * Submit-button handler that reads the placeholder field, which CommentTextWatcher keeps equal to
 * the visible editor. It wraps the text, device model, an empty location and the rating in JSON,
 * wraps that JSON again as a string field of JSONSubmit, and sends the result through ApiRequests
 * with a CommentSubmitCallback.
 */
package com.baidu.gamebox.fragment;

import android.text.TextUtils;
import android.view.View;

import com.baidu.gamebox.R;
import com.baidu.gamebox.model.json.JSONCommentContent;
import com.baidu.gamebox.model.json.JSONSubmit;
import com.baidu.gamebox.net.ApiRequests;
import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.util.ToastQueue;

final class CommentSubmitListener implements View.OnClickListener {

    final CommentFragment owner;
    
    CommentSubmitListener(CommentFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        String comment = owner.backupEdit.getEditableText().toString();
        // Whitespace-only text is rejected with a toast and nothing is sent.
        if (null != comment && !TextUtils.isEmpty(comment.trim())) {
            owner.setLoading(true);
            JSONCommentContent content = new JSONCommentContent();
            content.text = comment;
            content.device = CommonUtils.getDeviceModel();
            content.location = "";
            content.rate = owner.rateView.getRating();
            String msgContent = new com.google.gson.Gson().toJson(content);
            String log = "json:" + msgContent;
            JSONSubmit submitContent = new JSONSubmit();
            submitContent.data = msgContent;
            // Serializing again turns the inner JSON into an escaped string value; if the output
            // has the form {"data":"..."}, index 9 below is just past the value's opening quote,
            // and length - 2 drops the closing quote and brace.
            msgContent = new com.google.gson.Gson().toJson(submitContent);
            log = "raw:" + msgContent;
            // keep only the value of the data field
            ApiRequests.submitComment(owner.context, owner.gameId, msgContent.substring(9,
                    msgContent.length() - 2), new CommentSubmitCallback(owner));
        } else {
            ToastQueue.showStringResource(R.string.comment_empty);
        }
    }
}
