/*
 * A Button that handles clicks itself. setOnClickListener stores the listener in its own field,
 * and performClick plays the standard keypress sound at half volume before calling it. Touches are
 * dropped whenever the enclosing MyLinearLayout says it intercepts.
 */
package cn.dalrelia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;

public class PGButton extends Button
{
	private Context m_context = null;
	private OnClickListener m_OnClickListener = null;
    public PGButton(Context context)
    {
        super(context);
        m_context = context;
    }
    
    public boolean performClick ()
    {
    	sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
    	
    	if(m_OnClickListener != null)
    	{    		
    		AudioManager audioManager = (AudioManager)m_context.getSystemService(Context.AUDIO_SERVICE);
    		audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, 0.5F);
    		
    		m_OnClickListener.onClick(this);  
    		return true;
    	}
    	// Without a listener the click is not consumed and no sound plays, though the
    	// accessibility event has already been sent.
    	return false;
    }
    
    public void setOnClickListener (OnClickListener l)
    {
    	if(!isClickable())
    	{
    		setClickable(true);
    	}
    	m_OnClickListener = l;
    }
    
    @SuppressLint("NewApi")
	public boolean dispatchTouchEvent(MotionEvent event)
    {
    	// The cast expects the accessibility parent to be a MyLinearLayout. Returning false tells
    	// the parent that this button did not handle the touch.
    	MyLinearLayout row = (MyLinearLayout)getParentForAccessibility();
    	if(row.intercept())
    	{
    		return false;
    	}
    	return super.dispatchTouchEvent(event);
    }
}
