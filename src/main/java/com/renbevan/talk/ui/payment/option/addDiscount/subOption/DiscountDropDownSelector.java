/*
 * Dropdown-style control for picking a discount entry. It shows either a hint or the selected
 * entry's title with an optional sub title, and a touch release opens a popup list of the same
 * entries. Callers fill it through setEntries, where entries and subEntries are parallel lists
 * read by the same index, and selectedIndex (-1 for none) ties the visible text to that list.
 * Picking a popup row only dismisses the popup and reports the index to the listener; the shown
 * title changes only when selectItem or setEntries is called afterwards.
 */
package com.renbevan.talk.ui.payment.option.addDiscount.subOption;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.util.Logger;
import com.renbevan.talk.vo.DiscountObjectInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 할인 타입을 선택하는 compound 컨트롤
 */
public class DiscountDropDownSelector extends LinearLayout {
	String logTag = DiscountDropDownSelector.class.getSimpleName();

	/**
	 * Read once from the styled attributes in initViews; the adapter reuses mainTextColor for
	 * popup rows, and setEnabled switches the hint between the other two.
	 */
	private int mainTextColor;
	private int hintColor;
	private int disabledHintColor;

	/**
	 * 현재 선택한 Index
	 */
	private int selectedIndex = -1;
	
	private View buttonView;
	private TextView mainTitleView, subTitleView;
	private TextView hintView;
	private ImageView toggleView;

	/**
	 * When non-empty, subEntries.get(i) is the sub title for entries.get(i); empty means no sub
	 * titles are shown anywhere.
	 */
	private ArrayList<DiscountObjectInfo> entries = new ArrayList<DiscountObjectInfo>();
	private ArrayList<String> subEntries = new ArrayList<String>();

	private PopupWindow popupWindow;
	private ItemAdapter adapter;
	private OnSelectorItemClickListener itemClickListener;

	public DiscountDropDownSelector(Context context) {
		super(context);
		initViews(null);
	}

	public DiscountDropDownSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(attrs);
	}

	public DiscountDropDownSelector(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(attrs);
	}

	private void initViews(AttributeSet attrs) {
    	try {
    		// Inflating with this as the root attaches the layout's children to this control, so
    		// the findViewById calls below search them.
    		inflate(getContext(), R.layout.drop_down_selector, this);

    		buttonView = findViewById(R.id.buttonView);
    		mainTitleView = (TextView) findViewById(R.id.mainTitleTxt);
    		subTitleView = (TextView) findViewById(R.id.subTitleTxt);
    		hintView = (TextView) findViewById(R.id.hintTxt);
    		toggleView = (ImageView) findViewById(R.id.toggleImg);

    		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DropDownSelector);
    		// 메인 타이틀 색
			mainTextColor = a.getColor(R.styleable.DropDownSelector_dropDownMainTextColor,
					ContextCompat.getColor(getContext(), R.color.brownish_grey));

    		// hint 색
    		hintColor = a.getColor(R.styleable.DropDownSelector_dropDownHintColor, 0x660C3C60);

    		// disabled된 item에서의 hint 색
    		disabledHintColor = a.getColor(R.styleable.DropDownSelector_dropDownDisabledHintColor, 0x260C3C60);

    		mainTitleView.setTextColor(mainTextColor);
    		hintView.setTextColor(hintColor);
    		mainTitleView.setText("");

    		a.recycle();
    	} catch (NullPointerException  e) {
    		Logger.e("오류발생", e);
    	} catch (Exception e) {
    		Logger.e("오류발생", e);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Customize when enabled
		super.setEnabled(enabled);
		// Only the hint color and toggle icon change here; onTouchEvent checks isEnabled to block
		// opening the popup.
		if (enabled) {
			hintView.setTextColor(hintColor);
			toggleView.setImageResource(R.drawable.ic_unfold_dropdown);
		} else {
			hintView.setTextColor(disabledHintColor);
			toggleView.setImageResource(R.drawable.ic_unfold_dropdown_disable);
		}
	}

	/**
	 * The hint text is set even when the following call returns early.
	 */
	public synchronized void setEntries(String hintStr, List<DiscountObjectInfo> entries, String[] subEntries, int index) {
		hintView.setText(hintStr);
		setEntries(entries, subEntries, index);
	}

	/**
	 * Replaces titles only and leaves subEntries untouched. Example: selectedIndex 4 with a new
	 * list of 3 gives 4 > 2, so the selection resets to -1 and the hint shows.
	 */
	public void setEntries(List<DiscountObjectInfo> entries) {
		this.entries.clear();
		this.entries.addAll(entries);
		// A selection beyond the new list falls back to none, which shows the hint.
		if (selectedIndex > this.entries.size() - 1) {
			selectedIndex = -1;
			setHintVisible(true);
		}
		if (selectedIndex > -1) {
			mainTitleView.setText(this.entries.get(selectedIndex).getTitle());
		}
	}

	public synchronized void setEntries(List<DiscountObjectInfo> entries, String[] subEntries, int index) {

		// Null entries clear both lists, both texts and the selection; hint visibility is left as
		// it was.
		if ((entries == null)) {
			mainTitleView.setText(null);
			subTitleView.setText(null);
			selectedIndex = -1;
			this.entries.clear();
			this.subEntries.clear();

			return;
		}

		// Mismatched lengths, such as 3 entries and 2 sub titles, are only logged, and the call
		// changes nothing, keeping the old entries and selection.
		if ((entries != null && subEntries != null) && (entries.size() != subEntries.length)) {
			Logger.d(logTag, "+ updateSelectorEntries(): entries's length not matches with subEntries's length !");
			return;
		}

		if (subEntries != null)
			subTitleView.setVisibility(VISIBLE);
		else {
			subTitleView.setVisibility(GONE);
		}

		this.entries.clear();
		this.entries.addAll(entries);

		// Without subEntries the old sub titles go too.
		this.subEntries.clear();
		if (subEntries != null) {
			this.subEntries.addAll(Arrays.asList(subEntries));
		}
		// index validate
		if (index >= -1 && index <= this.entries.size() - 1) {
			// With 3 entries the accepted range is -1..2; both 3 and -2 fall back to -1 and show
			// the hint.
			selectedIndex = index;
		} else {
			selectedIndex = -1;
		}

		// Show the hint or the selected main/sub title
		if (selectedIndex == -1) {
			setHintVisible(true);
		} else {
			setHintVisible(false);
			mainTitleView.setText(this.entries.get(selectedIndex).getTitle());
			if (subEntries != null)
				subTitleView.setText(subEntries[selectedIndex]);
		}
	}

	/**
	 *
	 * @param visible true : visible false : invisible
	 */
	private void setHintVisible(boolean visible) {
		if(visible) {
			hintView.setVisibility(VISIBLE);
		} else {
			hintView.setVisibility(INVISIBLE);
		}
	}

	/**
	 * Set selected item
	 * 
	 * @param index
	 *            Selected index
	 */
	public void selectItem(int index) {

		// when empty
		if (entries.isEmpty()) {
			return;
		}

		// Index validate
		if (  ! (index >= -1 && index <= this.entries.size() - 1) ) {
			// Out-of-range indices are ignored, keeping the current selection and text.
			return;
		} else {

			// -1 only makes the hint visible; the previous title text stays set.
			if (index == -1) {
				setHintVisible(true);
			} else {
				setHintVisible(false);
				mainTitleView.setText(this.entries.get(index).getTitle());
				if (!subEntries.isEmpty())
					subTitleView.setText(subEntries.get(index));
			}

			selectedIndex = index;
		}
	}

	public String getSelectedItem() {
		String selectedItemStr = null;
		// Returns the entry's title; null when nothing is selected or the list is empty.
		if (!entries.isEmpty() && selectedIndex != -1) {
			selectedItemStr = entries.get(selectedIndex).getTitle();
		}
		return selectedItemStr;
	}

	public String getSelectedSubItem() {
		String selectedItemStr = null;
		// Null when no sub titles were given or nothing is selected.
		if (!subEntries.isEmpty() && selectedIndex != -1) {
			selectedItemStr = subEntries.get(selectedIndex);
		}
		return selectedItemStr;
	}

	/**
	 * 현재 선택한 index값을 반환한다.
	 */
	public int getSelIdx() {
		// -1 means nothing is selected.
		return selectedIndex;
	}
	public int getItemSize() {
		return entries.size();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false while disabled or empty lets the touch pass on; returning true otherwise
		// keeps the gesture coming, so ACTION_UP arrives and opens the popup.
		if (!isEnabled()) {
			return false;
		}

		if (entries.isEmpty()) {
			return false;
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				showPopup();
				break;
			}
		}
		return true;
	}

	/**
	 * Show drop down popup
	 */
	private synchronized void showPopup() {
		// A new layout, adapter and popup are built on each opening, so the rows reflect the
		// entries at that moment.
		View pop = View.inflate(getContext(), R.layout.drop_down_selector_pop, null);
		ListView popList = (ListView) pop.findViewById(R.id.popList);

		adapter = new ItemAdapter();
		popList.setAdapter(adapter);
		
		// Width matches the button; the focusable flag lets the popup take input while shown.
		popupWindow = new PopupWindow(pop, buttonView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(0);
		// A background together with outside touchability lets a touch outside the popup dismiss
		// it.
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setOutsideTouchable(true); // Outside touch able
		// A y offset of minus the button height places the popup over the button instead of below
		// it.
		popupWindow.showAsDropDown(buttonView, 0, -buttonView.getHeight());
		ImageView img = (ImageView)pop.findViewById(R.id.toggleImg);
		// The popup's own toggle image turns right on opening, while the dismiss listener turns
		// the control's toggleView left.
		img.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotation_to_right_180));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				toggleView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotation_to_left_180));
			}
		});
	}

	/**
	 * Invoke when item picked
	 * 
	 * @param position
	 *            int
	 */
	private synchronized void onItemPicked(int position) {
		// Dismissal triggers the toggle animation through onDismiss; selectedIndex is not changed
		// here, only reported.
		popupWindow.dismiss();

		if (itemClickListener != null) {
			itemClickListener.onItemSelected(this, position);
		}
	}

	public void setOnSelectorItemClickListener(OnSelectorItemClickListener l) {
		this.itemClickListener = l;
	}

	public interface OnSelectorItemClickListener {
		/**
		 * Invokes when a drop down item is selected
		 * 
		 * @param selector
		 *            DropDownSelector
		 * @param index
		 *            Drop down list item index
		 */
		void onItemSelected(DiscountDropDownSelector selector, int index);
	}

	private class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return entries.size();
		}

		@Override
		public Object getItem(int position) {
			return entries.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row has id 0; nothing here looks rows up by id.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			try {
				// Recycled rows are reused, so text, sub title visibility and the click listener
				// are all reset on each call.
				if (convertView == null) {
					convertView = View.inflate(getContext(), R.layout.drop_down_selctor_list_item_two_text, null);
				}
				String mainText = entries.get(position).getTitle();
				TextView mainTitleTxt = (TextView) convertView.findViewById(R.id.mainTitleTxt);
				mainTitleTxt.setTextColor(mainTextColor);
				mainTitleTxt.setText(mainText);

				TextView subTitleTxt = (TextView) convertView.findViewById(R.id.subTitleTxt);
				if (!subEntries.isEmpty()) {
					subTitleTxt.setText(subEntries.get(position));
					subTitleTxt.setVisibility(VISIBLE);
				} else {
					subTitleTxt.setVisibility(GONE);
				}

				// The listener captures this row's position, which onItemPicked passes on as the
				// selected index.
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onItemPicked(position);
					}
				});

			} catch (NullPointerException  e) {
				Logger.e("오류발생", e);
			} catch (Exception e) {
				Logger.e("오류발생", e);
			}

			return convertView;
		}
	}
}
