/*
 * A row container that tracks whether a second finger is down inside it. A pointer-down sets the
 * flag, a pointer-up or the final up clears it, and intercept() reports the flag. It never takes
 * events from its children itself, because it always returns the superclass result.
 */
package cn.dalrelia;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout 
{
	private Context m_context = null;
	private boolean intercept = false;
    public MyLinearLayout(Context context) 
    {
        super(context);
        m_context = context;
    }
    
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
      switch (event.getAction() & MotionEvent.ACTION_MASK)
      {
      // Down and move events leave the flag unchanged.
      case MotionEvent.ACTION_DOWN:
        break;
      case MotionEvent.ACTION_MOVE:
        break;
      case MotionEvent.ACTION_UP:
      	intercept = false;
      	break;
      case MotionEvent.ACTION_POINTER_DOWN:
      	intercept = true;
      	break;
      case MotionEvent.ACTION_POINTER_UP:
      	intercept = false;
        break;
      default:
        break;
      }
      return super.onInterceptTouchEvent(event);
    }
    
    public boolean intercept()
    {
    	return intercept;
    }
}
