/*
 * Draws a shipment progress timeline: a short horizontal rule, five status steps stacked on a
 * vertical line with their dates, and a latest-position row. Every coordinate is given in units of
 * a 337-wide design and scaled to the screen by getPosition. set supplies the current step, the
 * five dates and the latest time and place, then resizes the view's height and requests a redraw.
 * onDraw then highlights in blue either the current step or, when the step is 4, the
 * latest-position row.
 */
package com.calretor.plus.cvehicle.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.calretor.plus.cvehicle.baseapp.MyBaseApplication;

/**
 * 描述: 车辆详情界面
 */

public class DetailTaskExpandView extends View {

    Paint grayPaint;
    Paint grayTextPaint;
    Paint blankPaint;
    Paint pointPaint;
    private Context context;
    private int ScreenW;
    /**
     * Design width that getPosition divides by; every coordinate below is measured against it.
     */
    private int invalid_width = 337;
    /**
     * Status labels indexed the same way as date; index 0 is drawn lowest and index 4 highest.
     */
    private String[] state = {"已生效", "已锁定", "已调度", "已发运", "已到达"};
    private String[] date = {"12-11", "12-12", "12-13", "12-14", "12-15"};
    private String curr;

    private String NewTime = "";
    /**
     * Current step from set(). Values 1 to 5 pick the highlighted row, and any other value
     * highlights none.
     */
    private int Stemp;

    public DetailTaskExpandView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public DetailTaskExpandView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    public void set(int stemp, String time1, String time2, String time3, String time4, String time5, String timeNew, String newposition) {
        Stemp = stemp;
        // Place text longer than 10 characters is cut to 10 characters plus "...", e.g. 14
        // characters become 13. A null newposition throws here.
        curr = newposition.length() > 10 ? newposition.substring(0, 10) + "..." : newposition;
        NewTime = timeNew;

        date[0] = time1;
        date[1] = time2;
        date[2] = time3;
        date[3] = time4;
        date[4] = time5;
        // 更新控件layout

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        // getLayoutParams must be a non-null RelativeLayout.LayoutParams, so the view has to be
        // laid out in a RelativeLayout. The height is five 48-unit rows plus 50 units; at a 1080
        // px width that is 153*5+160 = 925 px.
        layoutParams.height = getPosition(48) * 5 + getPosition(50);
        setLayoutParams(layoutParams);
        invalidate();

    }

    private void initPaint() {

        grayPaint = new Paint();
        grayPaint.setStrokeWidth(3);// 设置画笔宽度
        grayPaint.setColor(Color.parseColor("#A8A8A8"));
        grayPaint.setAntiAlias(true);// 抗锯齿，使线条圆滑

        grayTextPaint = new Paint();
        grayTextPaint.setColor(Color.parseColor("#A8A8A8"));
        grayTextPaint.setAntiAlias(true);
        grayTextPaint.setTextSize(textsize(40)); // 文字

        blankPaint = new Paint();
        blankPaint.setStrokeWidth(3);// 设置画笔宽度
        blankPaint.setColor(Color.parseColor("#040404"));
        blankPaint.setTextSize(textsize(40));
        blankPaint.setAntiAlias(true);// 抗锯齿，使线条圆滑

        pointPaint = new Paint();
        pointPaint.setStrokeWidth(3);// 设置画笔宽度
        pointPaint.setColor(Color.parseColor("#0000ff"));
        pointPaint.setAntiAlias(true);// 抗锯齿，使线条圆滑
    }

    private int textsize(int num) {

        // Scales a size given for a 1080-pixel-wide screen, e.g. 40 becomes 26 at 720 px.
        return (int) ((num * (float) MyBaseApplication.ScreenWidth) / 1080f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The canvas width is recorded so that getPosition has a fallback when the stored screen
        // width is 0.
        ScreenW = canvas.getWidth();
        Drawline(canvas);
        drawtest(canvas);
    }

    /**
     * @param canvas
     * @param y      画点的位置
     * @param date
     * @param text   状态
     * @param flag   是否高亮显示
     */
    private void drawstep(Canvas canvas, int y, String date, String text, boolean flag) {

        int StartX = getPosition(83);
        int StartY = getPosition(12);
        canvas.drawLine(StartX, StartY, StartX, y, grayPaint);
        if (flag) {
            int rediu = getPosition(7);
            canvas.drawCircle(StartX, y, rediu, pointPaint);
            int xPosi = getPosition(38);
            canvas.drawText(date, xPosi, y + rediu, blankPaint);
            xPosi = getPosition(100);
            canvas.drawText(text, xPosi, y + rediu, blankPaint);
            if (curr != null) {
                int yP = getPosition(75);
                canvas.drawText(curr, xPosi, yP + rediu, blankPaint);
            }
        } else {
            int rediu = getPosition(6);
            canvas.drawCircle(StartX, y, rediu, grayPaint);
            int xposition = getPosition(38);
            canvas.drawText(date, xposition, y + rediu, grayTextPaint);
            canvas.drawText(text, getPosition(100), y + rediu, grayTextPaint);
        }

    }

    private void drawtest(Canvas canvas) {
        int y;
        // Each pass draws index 5 - i. So i = 5 puts index 0 lowest at 250 units, i = 4 puts index
        // 1 at 202, and i = 1 puts index 4 at 48 units, above the latest-position row at 75.
        for (int i = 5; i >0 ; i--) {
            y = getPosition(48) * (i) + getPosition(10);
            if(i==1){
                y = getPosition(38) * (i) + getPosition(10);

            }

            // The highlighted step is index Stemp - 1, e.g. Stemp 3 highlights index 2. At Stemp 4
            // that step stays gray and the latest-position row is highlighted instead.
            if (Stemp + i == 6) {
                if (Stemp == 4) {
                    drawGray(canvas, y, date[5 - i], state[5 - i]);
                } else {
                    drawBlue(canvas, y, date[5 - i], state[5 - i]);
                }

            } else {
                drawGray(canvas, y, date[5 - i], state[5 - i]);
            }
        }
        if (Stemp == 4) {
            drawLocationBlue(canvas);

        } else {
            drawLocationGray(canvas);
        }
    }

    private void drawGray(Canvas canvas, int y, String date, String text) {

        int StartX = getPosition(83);
        int StartY = getPosition(12);
        // Every row draws the vertical line from the top rule at 12 units down to its own y. The
        // first row drawn has the longest line, which covers the shorter ones.
        canvas.drawLine(StartX, StartY, StartX, y, grayPaint);
        int rediu = getPosition(6);
        canvas.drawCircle(StartX, y, rediu, grayPaint);
        int xposition = getPosition(38);
        canvas.drawText(date, xposition, y + rediu, grayTextPaint);
        canvas.drawText(text, getPosition(100), y + rediu, grayTextPaint);
    }

    private void drawBlue(Canvas canvas, int y, String date, String text) {

        int StartX = getPosition(83);
        int StartY = getPosition(12);
        canvas.drawLine(StartX, StartY, StartX, y, grayPaint);
        int rediu = getPosition(7);
        canvas.drawCircle(StartX, y, rediu, pointPaint);
        int xPosi = getPosition(38);
        canvas.drawText(date, xPosi, y + rediu, blankPaint);
        canvas.drawText(text, getPosition(100), y + rediu, blankPaint);
    }

    /**
     * Blue latest-position row at 75 units; unlike the gray variant, it also writes the shortened
     * place text from set.
     */
    private void drawLocationBlue(Canvas canvas) {
        int StartX = getPosition(83);
        int yP = getPosition(75);
        int rediu = getPosition(7);
        canvas.drawCircle(StartX, yP, rediu, pointPaint);
        int xPosi = getPosition(38);
        canvas.drawText(NewTime, xPosi, yP + rediu, blankPaint);
        canvas.drawText("最新位置", getPosition(100), yP + rediu, blankPaint);
        if (curr != null) {
            canvas.drawText(curr, getPosition(160), yP + rediu, blankPaint);

        }
    }

    private void drawLocationGray(Canvas canvas) {
        int StartX = getPosition(83);
        int yP = getPosition(75);
        int rediu = getPosition(6);
        canvas.drawCircle(StartX, yP, rediu, grayPaint);
        int xPosi = getPosition(38);
        canvas.drawText(NewTime, xPosi, yP + rediu, grayTextPaint);
        canvas.drawText("最新位置", getPosition(100), yP + rediu, grayTextPaint);
    }


    private void Drawline(Canvas canvas) {
        int startX = getPosition(20);
        int StrartY = getPosition(12);
        // The rule runs from 20 to 297 units at a height of 12 units, which is where every row's
        // vertical line starts.
        int stopX = getPosition(invalid_width - 40);
        int stopY = getPosition(12);
        canvas.drawLine(startX, StrartY, stopX, stopY, grayPaint);
    }

    /**
     * Maps design units to pixels as num / 337 times the screen width, e.g. 48 at 1080 px gives
     * 153. When the stored width is 0 it falls back to the last canvas width, which is still 0
     * before the first draw.
     */
    private int getPosition(int num) {
        if (MyBaseApplication.ScreenWidth != 0) {
            return (int) (num / (float) invalid_width * MyBaseApplication.ScreenWidth);
        } else {
            return (int) (num / (float) invalid_width * ScreenW);
        }

    }

}
