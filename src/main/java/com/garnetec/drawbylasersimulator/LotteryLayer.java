package com.garnetec.drawbylasersimulator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The drawing layer of the game screen. Its bitmap is the material; a drag either burns a path
 * through it (initialiseClear) or draws a line in the laser colour (initialiseDrawing). The laser
 * sound plays while a finger is down.
 */
public class LotteryLayer extends View {

    Bitmap bitmap;
    Canvas canvas;
    Paint paint = new Paint();

    public LotteryLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(30);
    }

    public void setBitmap(int id) {
        Bitmap material = BitmapFactory.decodeResource(getResources(), id);
        // This scales to the view's current size, so call it only after layout, since a zero width
        // or height makes createScaledBitmap throw. The copy is mutable, which the Canvas needs to
        // draw into it.
        bitmap = Bitmap.createScaledBitmap(material, getWidth(), getHeight(), true).copy(Bitmap.Config.ARGB_8888, true);
        // An opaque material keeps its burnt pixels only once the bitmap is marked as having alpha.
        bitmap.setHasAlpha(true);
        canvas = new Canvas(bitmap);
        invalidate();
    }

    public void initialiseClear() {
        // CLEAR makes stroked pixels transparent, so whatever lies behind the view shows through.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void initialiseDrawing() {
        paint.setXfermode(null);
        // The colour is read at this call, so a later change to currentBgColor takes effect only
        // after another call.
        paint.setColor(MainActivity.currentBgColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // setBitmap must have run before the first draw.
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MainActivity.x = event.getX();
        MainActivity.y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            MainActivity.prevX = MainActivity.x;
            MainActivity.prevY = MainActivity.y;
            MainActivity.mediaPlayer.start();
        }
        // On ACTION_DOWN the previous point equals the current one, so the round cap draws a dot.
        canvas.drawLine(MainActivity.prevX, MainActivity.prevY, MainActivity.x, MainActivity.y, paint);
        if (event.getAction() == MotionEvent.ACTION_UP)
            MainActivity.mediaPlayer.pause();
        // The coordinates are static fields of MainActivity, shared by every layer.
        MainActivity.prevX = MainActivity.x;
        MainActivity.prevY = MainActivity.y;
        invalidate();
        return true;
    }
}
