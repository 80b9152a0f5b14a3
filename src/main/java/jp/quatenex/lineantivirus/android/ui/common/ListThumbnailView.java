/*
 * Row thumbnail widget that inflates an image layout into itself and shows a bitmap, or a green
 * placeholder drawable when given null.
 */
package jp.quatenex.lineantivirus.android.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.quatenex.lineantivirus.android.R;

public class ListThumbnailView extends LinearLayout {

	public ImageView thumbImage;
	public View inflatedView;
	public ListThumbnailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		final LayoutInflater inflater = (LayoutInflater)getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // With no inflater service, thumbImage stays null and setThumbnail later does nothing.
	    if (null != inflater) {
	    	// Inflated without attaching, then added explicitly as the single child.
	    	this.inflatedView = inflater.inflate(R.layout.common_list_thumbnail, this, false);
	    	this.addView(this.inflatedView);
	    	this.thumbImage = (ImageView)this.inflatedView.findViewById(R.id.ThumbImageView);
	    }
	}
	
	public final void setThumbnail(Bitmap img) {
	    if (null == this.thumbImage) {
	    	return;
	    }
	    // A null bitmap falls back to the green drawable instead of clearing the image.
	    if (null == img) {
	    	this.thumbImage.setImageResource(R.drawable.green);
	    } else {
	    	this.thumbImage.setImageBitmap(img);
	    }
	}
}
