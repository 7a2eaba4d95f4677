/*
 * Renders one IBasicCPUData entry as a title, either three small images or one large image, a
 * source line and an info line. setItemData copies the entry into fields, with parseImageUrls
 * choosing the image URLs and the entry type choosing the source and info text. refreshViews then
 * pushes every field into the inflated views through bindText, which hides any view whose value is
 * empty. The same view is rebound to many entries, so the fields hold the last bound values
 * between calls.
 */
package com.ixrenix.huahua.video.feed;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.ixrenix.huahua.video.util.DensityUtil;
import com.ixrenix.huahua.video.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ring.mvshow.video.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewsItemView extends RelativeLayout {

    private View rootView;
    private TextView titleView;
    private SimpleDraweeView leftImage;
    private SimpleDraweeView midImage;
    private SimpleDraweeView rightImage;
    private SimpleDraweeView bigImage;
    private TextView sourceView;
    private TextView timeView;

    private String title;
    private String imageUrl;
    private String secondImageUrl;
    private String thirdImageUrl;
    private String author;
    private String info;
    private String itemType;


    public NewsItemView(Context context) {
        this(context, null);
    }

    public NewsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's children are added to this view and rootView is
        // this view itself.
        rootView = inflater.inflate(R.layout.view_native_cpu, this, true);
        titleView = rootView.findViewById(R.id.top_text_view);
        leftImage = rootView.findViewById(R.id.image_left);
        midImage = rootView.findViewById(R.id.image_mid);
        rightImage = rootView.findViewById(R.id.image_right);
        bigImage = rootView.findViewById(R.id.image_big_pic);
        sourceView = rootView.findViewById(R.id.bottom_first_text);
        timeView = rootView.findViewById(R.id.bottom_second_text);
    }

    /**
     * Shows the text or loads the image url into the view; hides the view when the value is empty.
     */
    private void bindText(View view, String text) {
        if (!TextUtils.isEmpty(text)) {
            view.setVisibility(VISIBLE);
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            } else if (view instanceof SimpleDraweeView) {
                // Images are requested at 30.7% of screen width by 73.5 dp; on a 1080 px wide
                // screen the width is (int) 331.56 = 331.
                int width = getResources().getDisplayMetrics().widthPixels;
                ImageLoader.load(((SimpleDraweeView) view), text, (int) (width * 0.307), DensityUtil.dp2px(73.5f));
            }
        } else {
            view.setVisibility(GONE);
        }
    }

    private void refreshViews() {
        bindText(titleView, title);
        // The three-image row is used only when both the second and third URLs are non-empty;
        // otherwise the first URL goes to bigImage, which bindText also hides when that URL is
        // empty.
        if (!TextUtils.isEmpty(secondImageUrl) && !TextUtils.isEmpty(thirdImageUrl)) {
            bindText(leftImage, imageUrl);
            bindText(midImage, secondImageUrl);
            bindText(rightImage, thirdImageUrl);
            bigImage.setVisibility(GONE);
        } else {
            bindText(bigImage, imageUrl);
            leftImage.setVisibility(GONE);
            midImage.setVisibility(GONE);
            rightImage.setVisibility(GONE);
        }
        bindText(sourceView, author);
        bindText(timeView, info);
    }


    private void parseImageUrls(IBasicCPUData object) {
        List<String> imageUrls = object.getImageUrls();
        List<String> smallImageUrls = object.getSmallImageUrls();
        // More than two small images give the three-image row; the empty strings set in the other
        // branches force refreshViews into the single big image.
        if (smallImageUrls != null && smallImageUrls.size() > 2) {
            imageUrl = smallImageUrls.get(0);
            secondImageUrl = smallImageUrls.get(1);
            thirdImageUrl = smallImageUrls.get(2);
        } else if (imageUrls != null && imageUrls.size() > 0) {
            imageUrl = imageUrls.get(0);
            secondImageUrl = "";
            thirdImageUrl = "";
        } else {
            imageUrl = object.getThumbUrl();
            secondImageUrl = "";
            thirdImageUrl = "";
        }
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm" time into an age with a unit suffix, counting months as 30 days
     * and years as 365. A null or unparsable input reaches the catch, and a future time is
     * rejected; both return the raw string. Example: 90 minutes ago gives t = 5400, under a day,
     * so 5400 / 3600 = 1 hour.
     */
    private String formatUpdateTime(String updateTime) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            Date date = format.parse(updateTime);
            if (date == null) {
                return updateTime;
            }
            long time = date.getTime();
            long current = System.currentTimeMillis();
            if (current < time) {
                return updateTime;
            }

            long t = (current - time) / 1000;
            if (t < 60) {
                return "刚刚";
            } else if (t < 60 * 60) {
                return (int) (t / 60) + "分钟前";
            } else if (t < 24 * 60 * 60) {
                return (int) (t / 3600) + "小时前";
            } else if (t < 30 * 24 * 60 * 60) {
                return (int) (t / (24 * 3600)) + "天前";
            } else if (t < 365 * 24 * 60 * 60) {
                return (int) (t / (30 * 24 * 3600)) + "月前";
            } else {
                return (int) (t / (365 * 24 * 3600)) + "年前";
            }
        } catch (Throwable e) {
            return updateTime;
        }
    }

    /**
     * From 10000 up, counts are shown in units of ten thousand with one truncated decimal from the
     * thousands: 12345 gives 1.2, 10500 gives 1.0 since 500 / 1000 is 0, and 20000 gives 2 with no
     * decimal. Negative counts print as 0.
     */
    private String formatPlayCount(int count) {
        StringBuilder builder = new StringBuilder("播放: ");
        if (count < 0) {
            builder.append(0);
        } else if (count < 10000) {
            builder.append(count);
        } else {
            int wan = (count / 10000);
            builder.append(wan);
            int qian = count % 10000;
            if (qian > 0) {
                builder.append(".").append(qian / 1000);
            }
            builder.append("万");
        }
        return builder.toString();
    }


    /**
     * A null entry changes nothing. Types match case-insensitively; for a type outside the four
     * handled, author and info keep the values from the entry bound before.
     */
    public void setItemData(IBasicCPUData object) {
        if (object != null) {
            itemType = object.getType();
            title = object.getTitle();
            parseImageUrls(object);
            if ("news".equalsIgnoreCase(itemType)) {
                author = object.getAuthor();
                info = formatUpdateTime(object.getUpdateTime());
            } else if ("image".equalsIgnoreCase(itemType)) {
                author = object.getAuthor();
                info = formatUpdateTime(object.getUpdateTime());
            } else if ("video".equalsIgnoreCase(itemType)) {
                author = object.getAuthor();
                info = formatPlayCount(object.getPlayCounts());
            } else if ("ad".equalsIgnoreCase(itemType)) {
                // Ad entries without a brand name fall back to a fixed label.
                author = object.getBrandName();
                if (TextUtils.isEmpty(author)) {
                    author = "精选推荐";
                }
                info = "广告";
            }

            refreshViews();
        }
    }


}
