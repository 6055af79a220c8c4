/*
 * Draws a rotary knob: a fixed stator image with a rotor image stacked on top and the digits 0 to
 * 9 painted around it. Touches go through a GestureDetector. On each scroll, the finger position
 * becomes an angle clockwise from the top, snapped to a 36 degree step, and the rotor is turned to
 * that step. The step number from 0 to 9 is then reported to the RoundKnobButtonListener, if one
 * is set.
 */
package belvabex.he.remote868MHz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class RoundKnobButton extends RelativeLayout implements GestureDetector.OnGestureListener {
    private GestureDetector gestureDetector;
    private float mAngleDown, mAngleUp;

    private ImageView ivRotor;
    private Bitmap bmpRotor;
    private RoundKnobButtonListener m_listener;



    /**
     * The requested size in pixels, whose halves give the pivot point for rotating the rotor.
     */
    private int m_nWidth = 0;
    private int m_nHeight = 0;
    /**
     * Ratio of the requested size to the rotor bitmap's size; it also scales the radius of the
     * digit labels.
     */
    float scaleWidth;
    float scaleHeight;
    Paint mPaint;

    public RoundKnobButton(Context context, int statorResourceID, int rotorResourceID, int rotorResourceIDHeight, int nWidth, int nHeight) {
        super(context);

        m_nWidth = nWidth;
        m_nHeight = nHeight;
        // Stator image, centered
        ImageView ivStator = new ImageView(context);
        ivStator.setImageResource(statorResourceID);

        LayoutParams lp = new LayoutParams(nWidth, nHeight);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(ivStator, lp);



        Bitmap bmpOriginal = BitmapFactory.decodeResource(context.getResources(), rotorResourceID);
        scaleWidth = (float) nWidth / bmpOriginal.getWidth();
        scaleHeight = (float) nHeight / bmpOriginal.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // For example, a 500 pixel rotor bitmap with nWidth 250 gives scaleWidth 0.5 and a 250
        // pixel wide copy.
        bmpRotor = Bitmap.createBitmap(bmpOriginal, 0, 0, bmpOriginal.getWidth(), bmpOriginal.getHeight(), matrix, true);
        ivRotor = new ImageView(context);
        ivRotor.setImageBitmap(bmpRotor);



        LayoutParams lpRotor = new LayoutParams(nWidth, nHeight);
        lpRotor.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(ivRotor, lpRotor);

        gestureDetector = new GestureDetector(this.getContext(), this);

        ivRotor.setImageBitmap(bmpRotor);

        // Paint used for the digit labels, with white text at size 20.
        mPaint = new Paint();
        mPaint.setStrokeWidth(20);
        mPaint.setTextSize(20);
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
    }

    public void SetListener(RoundKnobButtonListener listener)
    {
        m_listener = listener;
    }

    /**
     * Takes coordinates flipped and normalised to 0..1 and returns degrees clockwise from the top.
     * A touch at top centre gives atan2(0, 0.5), which is 0 degrees. A touch at the right middle
     * gives atan2(-0.5, 0), which is -90, negated to 90.
     */
    private float cartesianToPolar(float x, float y) {
        return (float)-Math.toDegrees(Math.atan2(x - 0.5f, y - 0.5f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; only events it does not consume fall through to
        // RelativeLayout.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        Log.i("onDown", "X: " + event.getX() + ", Y: " + event.getY());
        // Returning true consumes the down event, so this view keeps receiving the move events
        // that produce onScroll.
        mAngleDown = cartesianToPolar(1 - event.getX() / this.getWidth(), 1 - event.getY() / this.getHeight());
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mAngleUp = cartesianToPolar(1 - e.getX() / this.getWidth(), 1 - e.getY() / this.getHeight());

        return true;
    }

    public void setRotorPosAngle(float angle)
    {
        Matrix matrix = new Matrix();
        ivRotor.setScaleType(ImageView.ScaleType.MATRIX);   //required
        // Rotates clockwise by angle degrees about the centre of the nWidth by nHeight rotor
        // bitmap; the MATRIX scale type above makes the view apply this matrix.
        matrix.postRotate(angle, m_nWidth/2, m_nHeight/2);
        ivRotor.setImageMatrix(matrix);
    }

    public void setRotorPercentage(int percentage)
    {
        // Maps 0..100 onto 300 degrees centred on the top: 0 gives -150, wrapped to 210; 50 gives
        // 0; 100 gives 150.
        percentage = percentage * 3;
        percentage = percentage - 150;
        if(percentage < 0)
        {
            percentage = 360 + percentage;
        }
        setRotorPosAngle(percentage);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Snap the touch angle to the nearest 36 degree step
        int rotDegrees = (int) cartesianToPolar(1 - e2.getX() / this.getWidth(), 1 - e2.getY() / this.getHeight());
        // Java's % keeps the dividend's sign. A remainder over 18 rounds up to the next step and
        // one under -18 down to the step before: 60 gives 72, 50 gives 36, -50 gives -36 and -60
        // gives -72.
        int mod = rotDegrees % 36;
        Log.i("RoundKnobButton", "rotDegrees : " + rotDegrees + ", adjustment : " + mod);
        rotDegrees = mod > 18 ? rotDegrees + 36 : mod < -18 ? rotDegrees - 36 : rotDegrees;
        rotDegrees = rotDegrees - mod;
        Log.i("RoundKnobButton", "after adjust rotDegrees : " + rotDegrees);
        if(Float.isNaN(rotDegrees))
            return false;

        // Negative steps wrap into 0..359; for example, -36 becomes 324, which the selection below
        // reads as 9.
        int posDegree = rotDegrees;
        if(rotDegrees < 0)
            posDegree = rotDegrees + 360;

        Log.i("RoundKnobButton", "posDegrees : " + posDegree + ", rotDegrees : " + rotDegrees);


        setRotorPosAngle(posDegree);

        // The listener is optional; without one, the rotor still turns.
        if(m_listener != null) {
            int nSelNum = GetSelectedNumber(posDegree);
            m_listener.onRotate(nSelNum);
        }
        return true;
    }

    public int GetSelectedNumber(int posDegree)
    {
        // Integer division turns each 36 degree step into its digit: 0 gives 0, 180 gives 5, and
        // 324 gives 9.
        int num = posDegree/36;
        Log.i("Knob", "DialDeg: " + posDegree + ", Num: " + num);

        return num;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        int nNum = 0;
        // Draws ten labels, 0 to 9, starting at -90 degrees, which is the top of the canvas, and
        // stepping 36 degrees clockwise. This matches the numbering in GetSelectedNumber.
        for(int nDeg = -90; nDeg < 270; nDeg = nDeg + 36)
        {
            canvas.drawText("" + nNum, GetxCoord(nDeg, 115.0f*scaleWidth), GetyCoord(nDeg, 115.0f*scaleHeight), mPaint);
            nNum = nNum + 1;
        }
    }

    private float GetyCoord(int nDegree, float fRady)
    {
        double fVal = Math.sin(Math.toRadians(nDegree));

        // sin is at most 1, scale it by the radius
        fVal = fVal * fRady;
        Log.i("RoundKnobButton", "getHeight : " + getHeight());
        // Offsets from the view's centre by the sine, then moves down half the text size so the
        // glyph sits near the point.
        return (float) (((float)fVal + getHeight()/2) + mPaint.getTextSize()/2);
    }

    private float GetxCoord(int nDegree, float fRadx)
    {
        double fVal = Math.cos(Math.toRadians(nDegree));
        // cos is at most 1, scale it by the radius
        fVal = fVal * fRadx;
        Log.i("RoundKnobButton", "getWidth : " + getWidth());
        // Offsets from the view's centre by the cosine, then moves left a quarter of the text size
        // to roughly centre the digit.
        return (float) (((float)fVal + getWidth()/2) - mPaint.getTextSize()/4);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings are not handled, so the knob only moves while the finger is dragging.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    public interface RoundKnobButtonListener
    {
        public void onRotate(int nSelNum);
    }
}
