/*
 * Draws a filled bar whose width is the view's width divided by the pager's page count, moving it
 * left to right as pages are dragged or selected. setViewPager registers the view as the pager's
 * page listener. The scroll and select callbacks update a fractional position and request a
 * redraw, and onDraw turns that position into the bar's left edge.
 */
package com.sellatra.app.sellatra;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indicador de páginas: uma linha sob a parte da largura que cabe à página atual do ViewPager,
 * que acompanha o arraste e a troca de páginas.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint();
    private ViewPager viewPager;
    private float posicao; // página atual mais a fração já arrastada

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF33B5E5);
    }

    public void setViewPager(ViewPager vp) {
        viewPager = vp;
        posicao = vp.getCurrentItem();
        // Sets the pager's single change listener, replacing any listener set before.
        vp.setOnPageChangeListener(this);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing when there is no pager or no pages, which also avoids dividing by zero
        // below.
        if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() == 0)
            return;
        float largura = (float) getWidth() / viewPager.getAdapter().getCount();
        // For example, a width of 300 with 3 pages gives 100 per page, and position 1.5 during a
        // drag draws the bar from 150 to 250.
        float esquerda = posicao * largura;
        canvas.drawRect(esquerda, 0, esquerda + largura, getHeight(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        posicao = position + positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Snaps to a whole page, dropping any leftover fraction.
        posicao = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
