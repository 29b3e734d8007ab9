/*
 * A compound view that shows an integer with plus and minus buttons. init inflates the layout and
 * wires both buttons to step the shared value by one within minValue..maxValue and redraw the
 * text. The bounds, starting value and wrap-around mode come only from the setters, and min and
 * max start at zero.
 */
package com.renbevan.talk.ui.booking.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.util.Logger;

public class PassengerCountPicker extends LinearLayout {
  
  private TextView valueText;
  private ImageButton plusButton, minusButton;
  private int value, minValue, maxValue;
  private boolean circulation;
  
  String tag = PassengerCountPicker.class.getSimpleName();
  
  public PassengerCountPicker(Context context) {
    super(context);
    init();
  }
  
  public PassengerCountPicker(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }
  
  public PassengerCountPicker(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }
  
  protected void init() {
    inflate(getContext(), R.layout.passenger_count_picker, this);
    
    valueText = (TextView) findViewById(R.id.valueTxt);
    
    plusButton = (ImageButton) findViewById(R.id.plusBtn);
    plusButton.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        // In circulation mode, stepping past maxValue wraps to minValue, e.g. min 1, max 9, value
        // 9 becomes 1; otherwise a click at the bound returns early and nothing is redrawn.
        if(circulation) {
          if (value+1 <= maxValue) value+=1;
          else value = minValue;
        } else {
          if (value+1 > maxValue) return;
          else value+=1;
        }
        valueText.setText(String.valueOf(value));
        Logger.e(tag, "+ plusBtn.onClick(): curVal="+value);
      }
    });
    
    minusButton = (ImageButton) findViewById(R.id.minusBtn);
    minusButton.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        // Mirrors the plus logic: going below minValue wraps to maxValue, e.g. value 1 with min 1
        // and max 9 becomes 9.
        if(circulation) {
          if (value-1 >= minValue) value-=1;
          else value = maxValue;
        } else {
          if (value-1 < minValue) return;
          else value-=1;
        }
        valueText.setText(String.valueOf(value));
        Logger.e(tag, "+ minusBtn.onClick(): curVal="+value);
      }
    });
    
  }
  
  /**
   * The bounds are not checked against the current value; they only take effect on the next click.
   */
  public void setMinValue(int minValue) {
    this.minValue = minValue;
  }
  
  public void setMaxValue(int maxValue) {
    this.maxValue = maxValue;
  }
  
  /**
   * Stores the value as given, without clamping it to minValue..maxValue.
   */
  public void setValue(int value) {
    this.value = value;
    this.valueText.setText(String.valueOf(this.value));
  }
  
  public int getValue() {
    return this.value;
  }
  
  public void setFocus(boolean focus) {
    valueText.setSelected(focus);
  }
  
  public void setPlusEnabled(boolean enabled) {
    plusButton.setEnabled(enabled);
  }
  
  public void setMinusEnabled(boolean enabled) {
    minusButton.setEnabled(enabled);
  }
  
  public void setCirculation(boolean circulation) {
    this.circulation = circulation;
  }
  
}
