package com.dorvolin.xpandroid.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.po.Pd;
import com.dorvolin.xpandroid.utils.C;
import com.dorvolin.xpandroid.utils.ImageLoaderUtil;
import com.dorvolin.xpandroid.utils.ScreenUtils;

import java.util.List;

/**
 * Image banner that pages without end and shows one indicator dot per image. Call setImageIds
 * before show.
 */
public class ImageLoopView extends RelativeLayout{
	
	private ViewPager viewPager;
	private LinearLayout indicateLayout;
	private int totalPage = 0;
	private int screenWidth;
	private View[][] views;
	private static final int MSG_CHANGE_BANNER = 0x0;
	// Advances the banner and reschedules itself every 5 seconds
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch(msg.what){
				case MSG_CHANGE_BANNER:
					nextBanner();
					handler.sendEmptyMessageDelayed(MSG_CHANGE_BANNER, C.BANNER_CHANGE_TIME);
					break;
			}
			super.dispatchMessage(msg);
		}
	};
	
	public ImageLoopView(Context context){
		super(context);
		init(context);
	}

	public ImageLoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.image_loop_layout, this);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		indicateLayout = (LinearLayout) findViewById(R.id.indicater_layout);
		screenWidth = ScreenUtils.getScreenWidth(context);
	}
	
	
	public void show(){
		// With no pages nothing is built and the timer never starts.
		if(totalPage>0){
			RelativeLayout.LayoutParams indicate = (RelativeLayout.LayoutParams) indicateLayout.getLayoutParams();
			// The margin is half the screen width plus 10; a 1080 px wide screen gives 550 px.
			indicate.bottomMargin = screenWidth/2+10;
			indicateLayout.setLayoutParams(indicate);
			// Dots are added in page order, so child i stands for page i in updateIndicator.
			for(int i = 0; i < totalPage; i++){
				ImageView imageView = new ImageView(getContext());
				indicateLayout.addView(imageView, i);
			}
			ImageLoopAdapter adapter = new ImageLoopAdapter();
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					updateIndicator();
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
					
				}
			});
			// Start far from zero so the loop can be scrolled backwards too
			viewPager.setCurrentItem(totalPage*100);
			handler.sendEmptyMessageDelayed(MSG_CHANGE_BANNER, C.BANNER_CHANGE_TIME);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// The screen is gone: the banner stops advancing
		handler.removeMessages(MSG_CHANGE_BANNER);
		super.onDetachedFromWindow();
	}
	
	public void setImageIds(List<Pd> pictures){
		if(pictures != null){
			this.totalPage = pictures.size();
			// Two copies of every image view for the looping pager
			views = new View[2][totalPage];
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			for(int m = 0; m < 2;m++){
				for(int n = 0; n < totalPage; n++){
					ImageView imageView = new ImageView(getContext());
					imageView.setLayoutParams(param);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					// Both copies of page n load the same image path.
					ImageLoaderUtil.getInstance().displayListItemImage(pictures.get(n).ALLPATH,imageView);
					views[m][n] = imageView;
				}
			}
		}
	}
	
	class ImageLoopAdapter extends PagerAdapter{
		
		@Override
		public int getCount() {
			// The huge count lets the pager scroll on and on; positions map back to real pages
			// modulo totalPage. A single image has two copies only, too few for a page and both
			// its neighbours, so it stays one page.
			return totalPage > 1 ? Integer.MAX_VALUE : totalPage;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container,
				int position) {
			// The first copy of the image unless it is still shown at another position (a far jump
			// keeps the old pages while it scrolls), then the second.
			int index = position % totalPage;
			View imageView = views[0][index].getParent() == null ? views[0][index] : views[1][index];
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container,
				int position, Object object) {
			// The view that instantiateItem picked for this position is removed, since views are
			// reused, not rebuilt.
			container.removeView((View) object);
		}
	}
	
	public void updateIndicator(){
		// This is the virtual position; with 3 pages, item 300 lights dot 0.
		int index = viewPager.getCurrentItem();
		index %= totalPage;
		for(int i = 0; i < totalPage; i++){
			if(i == index){
				indicateLayout.getChildAt(i).setBackgroundResource(R.drawable.dot_white);
			}else{
				indicateLayout.getChildAt(i).setBackgroundResource(R.drawable.circle_white);
			}
		}
	}
	
	public void nextBanner(){
		int currentItem = viewPager.getCurrentItem();
		viewPager.setCurrentItem(currentItem+1);
	}
	
	public void backBanner(){
		int currentItem = viewPager.getCurrentItem();
		// At position 0 there is no earlier page, so the pager stays put.
		if(currentItem == 0){
			viewPager.setCurrentItem(0);
		}else{
			viewPager.setCurrentItem(currentItem-1);
		}
	}
	
}
