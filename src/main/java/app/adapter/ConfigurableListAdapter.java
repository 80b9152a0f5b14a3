/*
 * Backs a ListView in one of two modes fixed at construction. In mode 0 each String item becomes a
 * row with the name as a label and a description string resource chosen by matching that name
 * against a fixed chain; in mode 1 each BadgeInfo item becomes a row whose text color and icon
 * image follow its visible flag. getCount, getItem, getItemId and getView all read the public
 * items list. getView inflates the mode's layout only when no row is recycled and caches its views
 * in a holder stored as the view tag.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.BadgeInfo;
import jp.quatenex.lineantivirus.android.R;

/**
 * ListView 어댑터 클래스입니다.
 */
public final class ConfigurableListAdapter extends BaseAdapter {
    /**
     * Set only by the constructors, 0 from the no-argument one and 1 from the ListView one;
     * getItem and getView send every value other than 0 to the BadgeInfo path.
     */
    public final int mode;

    /**
     * Holds Strings in mode 0 and BadgeInfo in mode 1; the casts in getItem and getView throw
     * ClassCastException on any other element type.
     */
    public ArrayList items;

    /**
     * Used only to get the inflater, so it must be set before the first getView call that has no
     * row to recycle.
     */
    public Context context;

    /**
     * 오버로드된 생성자 메서드입니다.
     */
    public ConfigurableListAdapter() {
        // Neither items nor context is created here, so both must be assigned before use; getCount
        // throws NullPointerException while items is null.
        mode = 0;
    }

    /**
     * 오버로드된 생성자 메서드입니다.
     */
    public ConfigurableListAdapter(ListView listView) {
        // The ListView is used only to obtain the context and is not stored.
        mode = 1;

        items = new ArrayList();
        context = listView.getContext();
    }

    /**
     * 어댑터에 설정된 데이터 수를 반환합니다.
     *
     * @return 어댑터에 설정된 데이터의 수를 반환합니다. 여기서는 사전에 등록된 전체 ArrayList 개수를 반환합니다.
     */
    @Override
    public int getCount() {
        // Cases 0 and 1 fall through to default, so every mode counts the same list.
        switch (mode) {
            case 0:
            case 1:
            default:
                return items.size();
        }
    }

    /**
     * 어댑터에 설정된 데이터를 반환합니다.
     *
     * @param position 항목 위치
     * @return 항목 위치에 지정된 항목을 반환합니다
     */
    @Override
    public Object getItem(int position) {
        // Any mode other than 0 is read as BadgeInfo, matching the branch getView takes.
        switch (mode) {
            case 0:
                // A position at or past items.size() throws IndexOutOfBoundsException here, since
                // only getView checks the size.
                return (String) items.get(position);
            default:
                return (BadgeInfo) items.get(position);
        }
    }

    /**
     * 항목의 id를 반환합니다.
     *
     * @param position 항목 위치
     * @return id를 반환합니다
     */
    @Override
    public long getItemId(int position) {
        switch (mode) {
            case 0:
            case 1:
            default:
                // Ids are plain positions in either mode, so they shift when items change.
                return position;
        }
    }

    /**
     * 지정된 리스트 위치에 있은 항목의 뷰를 반환합니다.
     *
     * @param position    항목 위치
     * @param convertView 항목 view
     * @param parent      부모 ViewGroup
     * @return convertView의 View를 반환합니다.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (mode) {
            // Mode 0 rows hold a name label and a description text.
            case 0: {
                TextPairHolder holder;

                // convertView is null only when the ListView has no row to recycle; then the
                // layout is inflated and its two text views are looked up once.
                if (convertView == null) {
                    final LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
                    // No row is built without an inflater, and the null convertView is returned as
                    // is.
                    if (inflater == null) {
                        return convertView;
                    }

                    // Inflated with no parent, so the view is not attached here; the ListView adds
                    // the returned view itself.
                    convertView =
                            inflater.inflate(R.layout.lv_adnetwork_detail_click_list_item, null);
                    holder = new TextPairHolder();

                    holder.labelView =
                            (TextView) convertView.findViewById(R.id.adnetwork_detail_header_text);
                    holder.valueView =
                            (TextView) convertView.findViewById(R.id.adnetwork_detail_description_text);
                    // Keeping the holder in the tag lets recycled rows skip the findViewById
                    // lookups.
                    convertView.setTag(holder);
                } else {
                    // A recycled row is taken to come from this adapter in the same mode, so its
                    // tag must be a TextPairHolder.
                    holder = (TextPairHolder) convertView.getTag();
                }

                // Positions past the end leave the row untouched, so a recycled row keeps whatever
                // it showed before.
                if ((items.size() > position)) {
                    // Mode 0 items must be non-null: the label accepts null, but the first
                    // equalsIgnoreCase call would then throw NullPointerException.
                    final String itemData = (String) items.get(position);

                    // The label shows the name exactly as stored, letter case included, while the
                    // matching below ignores case, so a name written in capitals still displays in
                    // capitals and finds its description.
                    holder.labelView.setText(itemData);

                    // Fallback for names the chain does not match: an unknown name such as "xyz"
                    // still gets this description.
                    int value = R.string.ads_admob_desc;

                    // Branches are tested top to bottom and the first match wins; each test
                    // compares the whole string ignoring letter case, with no trimming, so a name
                    // with surrounding spaces or an extra suffix falls to the default.
                    if (itemData.equalsIgnoreCase("AdMob")) {
                        // Same resource as the default, so a match here changes nothing.
                        value = R.string.ads_admob_desc;
                    } else if (itemData.equalsIgnoreCase("Cauly")) {
                        value = R.string.ads_cauly_desc;
                    } else if (itemData.equalsIgnoreCase("TAd")) {
                        value = R.string.ads_t_ad_desc;
                    } else if (itemData.equalsIgnoreCase("adpost")) {
                        value = R.string.ads_adpost_desc;
                    } else if (itemData.equalsIgnoreCase("Adam")) {
                        value = R.string.ads_adam_desc;
                    } else if (itemData.equalsIgnoreCase("AdLocal")) {
                        value = R.string.ads_adlocal_desc;
                    } else if (itemData.equalsIgnoreCase("AdCube")) {
                        value = R.string.ads_adcube_desc;
                    } else if (itemData.equalsIgnoreCase("ShallWeAd")) {
                        value = R.string.ads_shallwead_desc;
                    } else if (itemData.equalsIgnoreCase("UPlusAd")) {
                        value = R.string.ads_u_ad_desc;
                    } else if (itemData.equalsIgnoreCase("AdMixer")) {
                        value = R.string.ads_admixer_desc;
                    } else if (itemData.equalsIgnoreCase("Adlibr")) {
                        value = R.string.ads_adlibr_desc;
                    } else if (itemData.equalsIgnoreCase("Adchina")) {
                        value = R.string.ads_adchina_desc;
                    } else if (itemData.equalsIgnoreCase("AdColony")) {
                        value = R.string.ads_adcolony_desc;
                    } else if (itemData.equalsIgnoreCase("AdFalcon")) {
                        value = R.string.ads_adfalcon_desc;
                    } else if (itemData.equalsIgnoreCase("AdFonic")) {
                        value = R.string.ads_adfonic_desc;
                    } else if (itemData.equalsIgnoreCase("AdIQuity")) {
                        value = R.string.ads_adiquity_desc;
                    } else if (itemData.equalsIgnoreCase("AdKnowledge")) {
                        value = R.string.ads_adknowledge_desc;
                    } else if (itemData.equalsIgnoreCase("Adlantis")) {
                        value = R.string.ads_adlantis_desc;
                    } else if (itemData.equalsIgnoreCase("MedibaAdMaker")) {
                        value = R.string.ads_mediba_desc;
                    } else if (itemData.equalsIgnoreCase("Admarvel")) {
                        value = R.string.ads_admarvel_desc;
                    } else if (itemData.equalsIgnoreCase("AdModa")) {
                        value = R.string.ads_admoda_desc;
                    } else if (itemData.equalsIgnoreCase("AdsMogo")) {
                        value = R.string.ads_adsmogo_desc;
                    } else if (itemData.equalsIgnoreCase("Aduru")) {
                        value = R.string.ads_aduru_desc;
                    } else if (itemData.equalsIgnoreCase("AdWhirl")) {
                        value = R.string.ads_adwhirl_desc;
                    } else if (itemData.equalsIgnoreCase("Adwo")) {
                        value = R.string.ads_adwo_desc;
                    } else if (itemData.equalsIgnoreCase("AirAd")) {
                        value = R.string.ads_airad_desc;
                    } else if (itemData.equalsIgnoreCase("Airpush")) {
                        value = R.string.ads_airpush_desc;
                    } else if (itemData.equalsIgnoreCase("AppLovin")) {
                        value = R.string.ads_applovin_desc;
                    } else if (itemData.equalsIgnoreCase("Burstly")) {
                        value = R.string.ads_burstly_desc;
                    } else if (itemData.equalsIgnoreCase("BuzzCity")) {
                        value = R.string.ads_buzzcity_desc;
                    } else if (itemData.equalsIgnoreCase("Chartboost")) {
                        value = R.string.ads_chartboost_desc;
                    } else if (itemData.equalsIgnoreCase("Domob")) {
                        value = R.string.ads_domob_desc;
                    } else if (itemData.equalsIgnoreCase("GreyStripe")) {
                        value = R.string.ads_greystripe_desc;
                    } else if (itemData.equalsIgnoreCase("InMobi")) {
                        // Every bind re-runs this chain, so a name listed near the end, or one not
                        // listed at all, costs one case-insensitive comparison for each branch
                        // above it.
                        value = R.string.ads_inmobi_desc;
                    } else if (itemData.equalsIgnoreCase("Inneractive")) {
                        value = R.string.ads_inneractive_desc;
                    } else if (itemData.equalsIgnoreCase("JumpTap")) {
                        value = R.string.ads_jumptap_desc;
                    } else if (itemData.equalsIgnoreCase("Kuguo")) {
                        value = R.string.ads_kuguo_desc;
                    } else if (itemData.equalsIgnoreCase("LeadBolt")) {
                        value = R.string.ads_leadbolt_desc;
                    } else if (itemData.equalsIgnoreCase("MadHouseSmartMAD")) {
                        value = R.string.ads_madhouse_desc;
                    } else if (itemData.equalsIgnoreCase("Madvertise")) {
                        value = R.string.ads_madvertise_desc;
                    } else if (itemData.equalsIgnoreCase("MDotM")) {
                        value = R.string.ads_mdotm_desc;
                    } else if (itemData.equalsIgnoreCase("Medialets")) {
                        value = R.string.ads_medialets_desc;
                    } else if (itemData.equalsIgnoreCase("MillennialMedia")) {
                        value = R.string.ads_millennial_desc;
                    } else if (itemData.equalsIgnoreCase("MobClix")) {
                        value = R.string.ads_mobclix_desc;
                    } else if (itemData.equalsIgnoreCase("MobFox")) {
                        value = R.string.ads_mobfox_desc;
                    } else if (itemData.equalsIgnoreCase("MobWin")) {
                        value = R.string.ads_mobwin_desc;
                    } else if (itemData.equalsIgnoreCase("MOcean")) {
                        value = R.string.ads_mocean_desc;
                    } else if (itemData.equalsIgnoreCase("MoolahMedia")) {
                        value = R.string.ads_moolah_desc;
                    } else if (itemData.equalsIgnoreCase("MoPub")) {
                        value = R.string.ads_mopub_desc;
                    } else if (itemData.equalsIgnoreCase("Nexage")) {
                        value = R.string.ads_nexage_desc;
                    } else if (itemData.equalsIgnoreCase("PapayaOffer")) {
                        value = R.string.ads_papaya_desc;
                    } else if (itemData.equalsIgnoreCase("Pontiflex")) {
                        value = R.string.ads_pontiflex_desc;
                    } else if (itemData.equalsIgnoreCase("RhythmPremiumMobileVideoAdvertising")) {
                        // Long names are matched in full as well; a shorter prefix of this name
                        // would not match and would get the default description.
                        value = R.string.ads_rhythm_desc;
                    } else if (itemData.equalsIgnoreCase("sellAring")) {
                        value = R.string.ads_sellaring_desc;
                    } else if (itemData.equalsIgnoreCase("Senddroid")) {
                        value = R.string.ads_senddroid_desc;
                    } else if (itemData.equalsIgnoreCase("Smaato")) {
                        value = R.string.ads_smaato_desc;
                    } else if (itemData.equalsIgnoreCase("Sponsorpay")) {
                        value = R.string.ads_sponsorpay_desc;
                    } else if (itemData.equalsIgnoreCase("StartApp")) {
                        value = R.string.ads_startapp_desc;
                    } else if (itemData.equalsIgnoreCase("TapIt")) {
                        value = R.string.ads_tapit_desc;
                    } else if (itemData.equalsIgnoreCase("TapJoy")) {
                        value = R.string.ads_tapjoy_desc;
                    } else if (itemData.equalsIgnoreCase("Vdopia")) {
                        value = R.string.ads_vdopia_desc;
                    } else if (itemData.equalsIgnoreCase("Vpon")) {
                        value = R.string.ads_vpon_desc;
                    } else if (itemData.equalsIgnoreCase("Vserv")) {
                        value = R.string.ads_vserv_desc;
                    } else if (itemData.equalsIgnoreCase("waps")) {
                        value = R.string.ads_waps_desc;
                    } else if (itemData.equalsIgnoreCase("Wooboo")) {
                        value = R.string.ads_wooboo_desc;
                    } else if (itemData.equalsIgnoreCase("Wqmobile")) {
                        value = R.string.ads_wqmobile_desc;
                    } else if (itemData.equalsIgnoreCase("Youmi") || itemData.equalsIgnoreCase(
                            "YoumiGreenPush")) {
                        // Reached by either of the two names in this branch's condition, so both
                        // rows show the same description.
                        value = R.string.ads_youmi_desc;
                    } else if (itemData.equalsIgnoreCase("ZestAdz")) {
                        value = R.string.ads_komli_desc;
                    } else if (itemData.equalsIgnoreCase("casee")) {
                        value = R.string.ads_casee_desc;
                    } else if (itemData.equalsIgnoreCase("Adinch")) {
                        value = R.string.ads_adinch_desc;
                    } else if (itemData.equalsIgnoreCase("huntmads")) {
                        value = R.string.ads_huntmads_desc;
                    } else if (itemData.equalsIgnoreCase("RevMob")) {
                        value = R.string.ads_revmob_desc;
                    } else if (itemData.equalsIgnoreCase("HeyZap")) {
                        value = R.string.ads_heyzap_desc;
                    } else if (itemData.equalsIgnoreCase("Metaps")) {
                        value = R.string.ads_metaps_desc;
                    } else if (itemData.equalsIgnoreCase("TapforTap")) {
                        value = R.string.ads_tap_for_tap_desc;
                    } else if (itemData.equalsIgnoreCase("WiYun")) {
                        value = R.string.ads_wiyun_desc;
                    } else if (itemData.equalsIgnoreCase("GetJar")) {
                        value = R.string.ads_getjar_desc;
                    } else if (itemData.equalsIgnoreCase("AdPOPcorn")) {
                        value = R.string.ads_adpopcorn_desc;
                    } else if (itemData.equalsIgnoreCase("WithMOB")) {
                        value = R.string.ads_withmob_desc;
                    } else if (itemData.equalsIgnoreCase("AppLift")) {
                        value = R.string.ads_applift_desc;
                    } else if (itemData.equalsIgnoreCase("Ripple")) {
                        value = R.string.ads_ripple_desc;
                    } else if (itemData.equalsIgnoreCase("TnK")) {
                        value = R.string.ads_tnk_desc;
                    } else if (itemData.equalsIgnoreCase("AppFlood")) {
                        value = R.string.ads_appflood_desc;
                    } else if (itemData.equalsIgnoreCase("Vungle")) {
                        value = R.string.ads_vungle_desc;
                    }else if (itemData.equalsIgnoreCase("mAdserve")) {
                        value = R.string.ads_madserve_desc;
                    }else if (itemData.equalsIgnoreCase("MobileCore")) {
                        value = R.string.ads_mobilecore_desc;
                    } else if (itemData.equalsIgnoreCase("YuMe")) {
                        value = R.string.ads_yume_desc;
                    } else if (itemData.equalsIgnoreCase("Nend")) {
                        value = R.string.ads_ned_desc;
                    } else if (itemData.equalsIgnoreCase("PocketChange")) {
                        value = R.string.ads_pocketchange_desc;
                    } else if (itemData.equalsIgnoreCase("AdBuddiz")) {
                        value = R.string.ads_adbuddiz_desc;
                    } else if (itemData.equalsIgnoreCase("SmartAdServer")) {
                        value = R.string.ads_smartadserver_desc;
                    } else if (itemData.equalsIgnoreCase("TapContext")) {
                        value = R.string.ads_tapcontext_desc;
                    } else if (itemData.equalsIgnoreCase("Plus1WapStart")) {
                        value = R.string.ads_plus1wapstart_desc;
                    } else if (itemData.equalsIgnoreCase("MassiveImpact")) {
                        value = R.string.ads_massiveimpact_desc;
                    } else if (itemData.equalsIgnoreCase("MobPartner")) {
                        value = R.string.ads_mobpartner_desc;
                    } else if (itemData.equalsIgnoreCase("AppBucks")) {
                        value = R.string.ads_appbucks_desc;
                    }

                    // setText with an int treats it as a string resource id and looks the text up
                    // in the resources, so value must name an existing string resource; every
                    // branch assigns an R.string id.
                    holder.valueView.setText(value);
                }
            }
            // Without this break, control would fall into the mode 1 code and rebind the row as a
            // BadgeInfo.
            break;

            default: {
                TextIconHolder holder;

                if (convertView == null) {
                    final LayoutInflater inflater =
                            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    if (inflater == null) {
                        return convertView;
                    }

                    // Mode 1 inflates lv_detail_permission_list_item and reads its name text and
                    // image.
                    convertView = inflater.inflate(R.layout.lv_detail_permission_list_item, null);
                    holder = new TextIconHolder();

                    holder.title = (TextView) convertView.findViewById(R.id.permission_name);
                    holder.icon = (ImageView) convertView.findViewById(R.id.require_image);

                    convertView.setTag(holder);
                } else {
                    // The tag is cast to this mode's holder type, so a row inflated in mode 0
                    // would throw ClassCastException here.
                    holder = (TextIconHolder) convertView.getTag();
                }

                // Positions past the end leave the row as it was, as in mode 0.
                if ((items.size() > position)) {
                    final BadgeInfo itemData = (BadgeInfo) items.get(position);

                    // Unlike mode 0, a null BadgeInfo is tolerated and just leaves the row as it
                    // was.
                    if (itemData != null) {
                        if (holder.title != null) {
                            holder.title.setText(itemData.rank);
                            // Dark text is set first on every bind; when an icon view exists it is
                            // set again below from visible, so a recycled gray row never keeps its
                            // old color.
                            holder.title.setTextColor(Color.parseColor("#222222"));
                        }
                        if (holder.icon != null) {
                            // visible picks the pair: true gives lv_path_3 with dark text #222222,
                            // false gives lv_path_3_gray with light text #b8bdcc.
                            if (itemData.visible) {
                                // setBackgroundResource replaces the icon background on each bind,
                                // so a recycled row shows the image for the current item's flag.
                                holder.icon.setBackgroundResource(R.drawable.lv_path_3);
                                // title is used here without a null check, so a layout with an
                                // icon view must also have its name view.
                                holder.title.setTextColor(Color.parseColor("#222222"));
                            } else {
                                holder.icon.setBackgroundResource(R.drawable.lv_path_3_gray);
                                holder.title.setTextColor(Color.parseColor("#b8bdcc"));
                            }
                        }
                    }
                }
            }
            break;
        }

        // Both modes end here with the bound row, or with an unchanged row when the position was
        // past the end.
        return convertView;
    }
}
