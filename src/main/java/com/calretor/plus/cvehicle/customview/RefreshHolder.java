/*
 * Builds the header and footer views for a SuperSwipeRefreshLayout and drives their arrow, label
 * and spinner from its pull and push callbacks. init must run first, because it creates the views
 * that the callbacks, StopPull and StopPush use. A RefreshListener must be set before the user
 * drags, since onRefresh and onLoadMore call it without a null check. The caller ends each gesture
 * with StopPull or StopPush once its own loading finishes.
 */
package com.calretor.plus.cvehicle.customview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calretor.plus.cvehicle.R;

public class RefreshHolder {

    /**
     * Owned by the caller; this class only configures it and hands it the header and footer views.
     */
    private SuperSwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    private TextView textView;
    private ImageView imageView;
    private ProgressBar footerProgressBar;
    private ImageView footerImageView;
    private TextView footerTextView;
    /**
     * Receives pull() for a header refresh and push() for a footer load-more.
     */
    private RefreshListener myrefresh;

    public RefreshHolder(SuperSwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public interface RefreshListener{
        public void push();
        public void pull();

    }

    public void setRefreshListener(RefreshListener listener){
        this.myrefresh=listener;
    }

    public void init() {
        swipeRefreshLayout.setHeaderViewBackgroundColor(0xFF888888);
        // Creating the header also fills progressBar, textView and imageView, which the listener
        // below uses.
        swipeRefreshLayout.setHeaderView(createHeaderView());    // add headerView
        swipeRefreshLayout.setFooterView(createFooterView());
        swipeRefreshLayout.setTargetScrollWithLayout(true);
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                textView.setText("正在刷新");
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // The spinner replaces the arrow before the caller's pull() starts loading.
                myrefresh.pull();
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
                // The arrow turns to 180 degrees once releasing would refresh and back to 0
                // otherwise, with the label changing to match.
                textView.setText(enable ? "松开刷新" : "下拉刷新");
                imageView.setVisibility(View.VISIBLE);
                imageView.setRotation(enable ? 180 : 0);
            }
        });

        swipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                footerTextView.setText("正在加载...");
                footerImageView.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
                myrefresh.push();
            }

            @Override
            public void onPushEnable(boolean enable) {
                footerTextView.setText(enable ? "松开加载" : "上拉加载");
                footerImageView.setVisibility(View.VISIBLE);
                // Footer rotation runs the other way from the header: 0 when releasing would load,
                // 180 otherwise.
                footerImageView.setRotation(enable ? 0 : 180);
            }

            @Override
            public void onPushDistance(int distance) {

            }
        });
    }
    private View createFooterView() {
        View footerView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_footer, null);

        footerProgressBar = footerView.findViewById(R.id.footer_pb_view);
        footerImageView = footerView.findViewById(R.id.footer_image_view);
        footerTextView = footerView.findViewById(R.id.footer_text_view);

        // Starts with the arrow shown and the spinner hidden, the same idle look that onPushEnable
        // and StopPush restore.
        footerProgressBar.setVisibility(View.GONE);
        footerImageView.setVisibility(View.VISIBLE);
        footerImageView.setImageResource(R.mipmap.down_arrow);
        footerTextView.setText("上拉加载更多...");

        return footerView;
    }

    private View createHeaderView() {
        View headerView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_head, null);

        progressBar = headerView.findViewById(R.id.pb_view);
        textView = headerView.findViewById(R.id.text_view);
        textView.setText("下拉刷新");
        imageView = headerView.findViewById(R.id.image_view);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.mipmap.down_arrow);
        progressBar.setVisibility(View.GONE);

        return headerView;
    }

    /**
     * Clears the header refresh and hides its spinner. The arrow stays hidden until the next
     * onPullEnable shows it again.
     */
    public void StopPull(){
        swipeRefreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Restores the footer's idle arrow and hides its spinner before ending the load-more. The
     * label keeps the loading text until the next onPushEnable changes it.
     */
    public void StopPush(){
        footerImageView.setVisibility(View.VISIBLE);
        footerProgressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setLoadMore(false);
    }

}
