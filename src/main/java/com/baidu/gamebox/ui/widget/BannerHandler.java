/*
 * Advances the banner's pager one page for each message of type 1, and wraps large positions back
 * toward 672 so the index stays bounded.
 */
package com.baidu.gamebox.ui.widget;

import android.os.Handler;
import android.os.Message;

final class BannerHandler extends Handler {
    final BannerView banner;

    BannerHandler(BannerView bannerView) {
        banner = bannerView;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                banner.handler.removeMessages(1);
                int pagecount = banner.adapter.getRealCount();
                if (pagecount > 2) {
                    int position = banner.viewPager.getCurrentItem();
                    position++;

                    // The wrap keeps the position's remainder modulo the real count. With 5 pages,
                    // 1201 becomes (1201-672)%5+672 = 676.
                    if (position > 1200) {
                        position = (position - 672) % pagecount + 672;
                    }
                    banner.viewPager.setCurrentItem(position);
                }
            }
            
        }
    }

}
