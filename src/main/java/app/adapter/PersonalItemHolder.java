package app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * PersonalListAdapter 用ViewHolder
 */
public final class PersonalItemHolder {
    /** 类型图像  */
    public ImageView icon;
    /** 标题  */
    public TextView title;
    /** 个数 */
    public TextView count;
    /** 疑虑图像 */
    public ImageView doubtIcon;
    /** 疑虑个数  */
    public TextView doubtCount;
}
