/*
 * Card for one sponsored entry. onFinishInflate finds the logo, banner, title, description and
 * install-button views, and bind fills them from a Sponsored, with Picasso loading the icon and
 * banner cropped to fit. Text colours come from the theme returned by the task runner, applied at
 * the end of each bind.
 */
package net.telrero.launcher.yoloview.feed;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import net.telrero.launcher.R;
import net.telrero.launcher.yolo.LauncherApplication;
import net.telrero.launcher.yolomodel.Sponsored;

import unnamed.Theme;
import unnamed.ThemeSelectListener;

public class BigSponsoredItem extends LinearLayout implements ThemeSelectListener{
		 public BigSponsoredItem(Context context, AttributeSet attrs){
	            super(context, attrs);
	        }
	        private ImageView adLogo;
	        private ImageView image;
	        private TextView title;
	        private TextView supportingText;
	        private TextView downloadButton;
	        @Override  
	        protected void onFinishInflate() {
	            super.onFinishInflate();
	            adLogo  = (ImageView) findViewById(R.id.ad_logo);
	            image = (ImageView) findViewById(R.id.image);
	           title = (TextView) findViewById(R.id.title);
	           supportingText = (TextView) findViewById(R.id.supportingText);
	            downloadButton = (TextView) findViewById(R.id.download_button);
	            }
	        /**
	         * Needs onFinishInflate to have run, since it sets the view fields. An empty icon or
	         * banner URL leaves that image view as it was.
	         */
	        public void bind(Sponsored sponsored)
	        {
	        	  title.setText(sponsored.getName());
	        	  supportingText.setText(sponsored.getDescription());
	        	  downloadButton.setText(getResources().getString(R.string.install));
	        	  String icon = sponsored.getIcon(); 
					if(!TextUtils.isEmpty(icon))
						 loadImage(icon, adLogo);
					String url = sponsored.getBanner();
					if(!TextUtils.isEmpty(url))
						 loadImage(url, image);
						 // The preceding if has no braces and does not cover this line, so the
						 // theme is applied on every bind.
						 onSelected(LauncherApplication.getInstance().getTaskRunner());    
	              }
	      
		 	protected void loadImage(String image, ImageView image2) {
				Picasso.with(getContext()).load(image).fit().centerCrop().into(image2);
			}
			@Override
			public void onSelected(Theme theme) {
				title.setTextColor(theme.getPalette().getTextColor());
				supportingText.setTextColor(theme.getPalette().getTextColor());
				downloadButton.setTextColor(theme.getPalette().getTextColor());
			}
}
