/*
 * Builds one list row per Margins record, showing a category icon and title, an access count, and
 * a doubt badge with its count. getView reuses recycled views through a PersonalInfoHolder stored
 * in the view tag. It resets the shared static hasDoubt at the start of each call and sets it
 * again only when the row has doubts. When the display language reads as English and the row has
 * doubts, the title area is narrowed with fixed padding. Its original padding is saved in the
 * layout's tag so that later binds of the same view can restore it.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.Margins;
import app.util.DisplayUtil;
import jp.quatenex.lineantivirus.android.R;

/**
 * Lists Margins rows. left selects the icon and title, top is the access count and
 * mainTypeTwoCount the doubt count. context and items are not set by any constructor, so they
 * must be assigned before the list asks for rows.
 */
public final class PersonalInfoAdapter extends BaseAdapter {
	public Context context;
	public ArrayList items;
    /**
     * Static, so it is shared by every adapter instance; after a getView call it reflects only the
     * most recently bound row.
     */
    public static boolean hasDoubt =false;

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		return (Margins) items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// Clearing the flag here keeps a doubt on an earlier row from changing the padding of this
		// one.
		hasDoubt =false;
        View view = convertView;
		PersonalInfoHolder holder;
		String deviceLang;
		Context context = this.context;

		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (inflater == null) {
				return view;
			}
			view = inflater.inflate(R.layout.lv_pi_main_list_item, null);

			holder = new PersonalInfoHolder();
			holder.typeImage =  view.findViewById(R.id.personal_type_image);
			holder.accessTitle =  view.findViewById(R.id.personal_access_title);
			holder.accessCount =  view.findViewById(R.id.personal_access_count);
			holder.doubtImage =  view.findViewById(R.id.result_doubt);
			TextView dangerCount = view.findViewById(R.id.danager_count);
			holder.doubtCount =  view.findViewById(R.id.doubt_count);

			view.setTag(holder);
		} else {
			holder = (PersonalInfoHolder) view.getTag();
		}
		// Positions past the end and null records return the row without binding.
		if (items.size() <= position) {
			return view;
		}

		Margins item = (Margins) items.get(position);
		if (item != null) {
			// Only 300, 301, 302, 305 and 307 to 312 are handled: 300 to 309 get a dark title and
			// 310 to 312 a red one. Any other value leaves the icon and title from a recycled
			// view.
			switch (item.left) {
				case 300:
					if (holder.typeImage != null) {
						holder.typeImage.setBackgroundResource(R.drawable.lv_ico_address);
					}
					if (holder.accessTitle != null) {
						holder.accessTitle.setText(context.getResources().getString(R.string.personal_contact_text) + " ");
						holder.accessTitle.setTextColor(Color.parseColor("#222222"));
					}
					break;
				case 301:
					if (holder.typeImage != null) {
						holder.typeImage.setBackgroundResource(R.drawable.lv_ico_calender);
					}
					if (holder.accessTitle != null) {
						holder.accessTitle.setText(context.getResources().getString(R.string.personal_calendar_text) + " ");
						holder.accessTitle.setTextColor(Color.parseColor("#222222"));
					}
					break;
				case 302:
					if (holder.typeImage != null) {
						holder.typeImage.setBackgroundResource(R.drawable.lv_ico_location);
					}
					if (holder.accessTitle != null) {
						holder.accessTitle.setText(context.getResources().getString(R.string.personal_location_text) + " ");
						holder.accessTitle.setTextColor(Color.parseColor("#222222"));
					}
					break;
				case 305:
					if (holder.typeImage != null) {
						holder.typeImage.setBackgroundResource(R.drawable.lv_ico_mobile);
					}
					if (holder.accessTitle != null) {
						holder.accessTitle.setText(context.getResources().getString(R.string.personal_terminal_text) + " ");
						holder.accessTitle.setTextColor(Color.parseColor("#222222"));
					}
					break;
				case 307:
					if (holder.typeImage != null) {
						holder.typeImage.setBackgroundResource(R.drawable.lv_ico_call);
					}
					if (holder.accessTitle != null) {
						holder.accessTitle.setText(context.getResources().getString(R.string.personal_phone_text) + " ");
						holder.accessTitle.setTextColor(Color.parseColor("#222222"));
					}
					break;
				case 308:
					if (holder.typeImage != null) {
						holder.typeImage.setBackgroundResource(R.drawable.lv_ico_mms);
					}
					if (holder.accessTitle != null) {
						holder.accessTitle.setText(context.getResources().getString(R.string.personal_message_text) + " ");
						holder.accessTitle.setTextColor(Color.parseColor("#222222"));
					}
					break;
				case 309:
					if (holder.typeImage != null) {
						holder.typeImage.setBackgroundResource(R.drawable.lv_ico_warning_01);
					}
					if (holder.accessTitle != null) {
						holder.accessTitle.setText(context.getResources().getString(R.string.personal_access_text_s) + " ");
						holder.accessTitle.setTextColor(Color.parseColor("#222222"));
					}
					break;
				case 310:
					if (holder.typeImage != null) {
						holder.typeImage.setBackgroundResource(R.drawable.lv_ico_admin_red);
					}
					if (holder.accessTitle != null) {
						holder.accessTitle.setText(context.getResources().getString(R.string.personal_hiddenadmin_text_s) + " ");
						holder.accessTitle.setTextColor(Color.parseColor("#e24040"));
					}
					break;
				case 311:
					if (holder.typeImage != null) {
						holder.typeImage.setBackgroundResource(R.drawable.lv_ico_smishing_red);
					}
					if (holder.accessTitle != null) {
						holder.accessTitle.setText(context.getResources().getString(R.string.personal_smishing_text_s) + " ");
						holder.accessTitle.setTextColor(Color.parseColor("#e24040"));
					}
					break;
				case 312:
					if (holder.typeImage != null) {
						holder.typeImage.setBackgroundResource(R.drawable.lv_ico_ear_red);
					}
					if (holder.accessTitle != null) {
						holder.accessTitle.setText(context.getResources().getString(R.string.personal_callspy_text_s) + " ");
						holder.accessTitle.setTextColor(Color.parseColor("#e24040"));
					}
					break;
			}
			
			// doubtCount is used without a null check whenever doubtImage exists. For example,
			// mainTypeTwoCount 3 shows the badge with "3", while 0 or a negative value hides both.
			if(holder.doubtImage != null) {
			    if(item.mainTypeTwoCount > 0) {
                    hasDoubt =true;
                    holder.doubtImage.setVisibility(View.VISIBLE);
                    holder.doubtCount.setVisibility(View.VISIBLE);
                    holder.doubtCount.setText(String.valueOf(item.mainTypeTwoCount));
                }else {
                    holder.doubtImage.setVisibility(View.GONE);
                    holder.doubtCount.setVisibility(View.GONE);
                }
            }

            if(holder.accessCount != null)
            {
                // The count is always written; any value above zero turns it red, and zero or a
                // negative value keeps it dark.
                holder.accessCount.setText(String.valueOf(item.top));
                if(item.top > 0)
                {
                    holder.accessCount.setTextColor(Color.parseColor("#e24040"));
                }else {
                    holder.accessCount.setTextColor(Color.parseColor("#222222"));
                }
            }
            // 영어 표시 언어에서 의심항목이 있으면 텍스트 영역 패딩 조정
			deviceLang = view.getResources().getConfiguration().locale.getDisplayLanguage();
			// getDisplayLanguage names the language in the default locale, so both the English
			// name and its Korean name are checked along with "en".
			if( ((true == deviceLang.equalsIgnoreCase("English")) || (true == deviceLang.equalsIgnoreCase("en")) || (true == deviceLang.equalsIgnoreCase("영어")))
					&& (hasDoubt == true)) {
				LinearLayout typeLayout = view.findViewById(R.id.personal_type_text_layout);
				// The original padding is saved only on the first narrowing, so repeated binds
				// never overwrite it with the narrowed values.
				if (typeLayout.getTag() == null) {
					typeLayout.setTag(new int[] {typeLayout.getPaddingLeft(), typeLayout.getPaddingTop(),
							typeLayout.getPaddingRight(), typeLayout.getPaddingBottom()});
				}
				// Top and bottom padding drop to zero, with 3dp at the start and 110dp at the end,
				// each converted to whole pixels.
				int startPadding = (int) (DisplayUtil.dpToPx(3.0f, context));
				int endPadding = (int) DisplayUtil.dpToPx(110.0f, context);
				typeLayout.setPadding(startPadding, 0, endPadding,0);
			} else {
				LinearLayout typeLayout = view.findViewById(R.id.personal_type_text_layout);
				// Views that were never narrowed have no saved array and keep their layout
				// padding.
				if (typeLayout.getTag() instanceof int[]) {
					int[] padding = (int[]) typeLayout.getTag();
					typeLayout.setPadding(padding[0], padding[1], padding[2], padding[3]);
				}
			}
		}
		return view;
	}
}
