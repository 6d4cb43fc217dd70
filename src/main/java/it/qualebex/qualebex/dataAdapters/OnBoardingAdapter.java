/*
 * Supplies ViewPager pages for an onboarding flow. Each page is inflated from the OnBoarding item
 * at the same position and filled with its title, description and confirm-button text. The first
 * page uses one layout and every other page uses a second one. Page 1 also wires a skip control
 * and an optional image. The inflated View itself serves as the page key, which is why
 * isViewFromObject compares by identity and destroyItem casts the key back to a View.
 */
package it.qualebex.qualebex.dataAdapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.OnBoarding;
import it.qualebex.qualebex.ui.listener.OnBoardingEventListener;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import java.util.ArrayList;

import app.listeners2.OnBoardingClickListener;

import app.events2.TypedClickListener;

public class OnBoardingAdapter extends PagerAdapter
{

	/**
	 * Pages are read by position, so getCount equals its size and every position passed in must
	 * index into it.
	 */
	public final ArrayList<OnBoarding> items;
	public final OnBoardingEventListener eventListener;


	public OnBoardingAdapter(ArrayList<OnBoarding> items, @NonNull OnBoardingEventListener eventListener)
	{
		this.items         = items;
		this.eventListener = eventListener;
	}


	@Override
	public void destroyItem(ViewGroup container, int position, @NonNull Object object)
	{
		container.removeView((View) object);
	}


	@Override
	public int getCount()
	{
		return items.size();
	}


	@NonNull
	@Override
	public Object instantiateItem(ViewGroup parent, int position)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		@LayoutRes
        int layoutRes;
		// Position 0 gets view_onboarding; every later position, not only 1, gets
		// view_notification_onboarding.
		if (position == 0)
			layoutRes = R.layout.view_onboarding;
		else
			layoutRes = R.layout.view_notification_onboarding;
		// Inflated without a parent and then added by hand, because the pager expects
		// instantiateItem to attach the page to the container itself.
		View v = inflater.inflate(layoutRes, null);
		parent.addView(v);
		((QualeBexTextView)v.findViewById(R.id.onboarding_title)).setText(items.get(position).getTitle());
		((QualeBexTextView)v.findViewById(R.id.onboarding_desc)).setText(items.get(position).getDescription());
		((LinearLayout)v.findViewById(R.id.onboarding_confirm_btn_container)).setOnClickListener(new OnBoardingClickListener(this,position));
		((QualeBexTextView)v.findViewById(R.id.onboarding_confirm_btn)).setText(items.get(position).getConfirmBtnText());
		// On the first page the skip-button text is shown in the logo description field.
		if (position == 0)
		{
			((QualeBexTextView)v.findViewById(R.id.onboarding_logo_desc)).setText(items.get(position).getSkipBtnText());
		}
		if (position == 1)
		{
			QualeBexTextView skip = v.findViewById(R.id.onboarding_skip);
			skip.setText(items.get(position).getSkipBtnText());
			// Only page 1 wires the skip control; the listener is given this adapter and 2.
			skip.setOnClickListener(new TypedClickListener(this, 2));
			ImageView  img   = v.findViewById(R.id.onboarding_img);
			Drawable   item  = items.get(position).getImage();
			// The image is made visible only when the item has a drawable; otherwise the layout's
			// own visibility for it stays.
			if (item != null) {
				img.setVisibility(View.VISIBLE);
				img.setImageDrawable(item);
			}
		}
		return v;
	}


	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
	{
		return view == object;
	}

}
