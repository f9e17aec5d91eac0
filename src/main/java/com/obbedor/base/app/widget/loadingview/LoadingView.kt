/*
 * A RelativeLayout that shows one of three children at a time: an inflated loading layout, an
 * inflated error layout, or a data child that is added to it later, for example from XML. The init
 * block adds the loading and error views first. It then registers a one-time global layout
 * listener that waits for a third child, records that child as the data view and re-applies the
 * last requested state. updateShowType hides all three children and then makes one visible. EMPTY
 * and ERROR share the error view, whose clicks go to the single registered retry listener.
 */
package com.obbedor.base.app.widget.loadingview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import com.obbedor.base.app.widget.MaxHeightScrollView
import viewstate.ShowType
import app.resources.LayoutIds

class LoadingView : RelativeLayout {
    /**
     * The last requested state; it is re-applied once the data child has been found.
     */
    private var showType = ShowType.LOADING
    var loadingView: View? =
        LayoutInflater.from(context).inflate(LayoutIds.loading_layout, this, false)
    var errorView: View? = LayoutInflater.from(context).inflate(LayoutIds.error_layout, this, false)
    /**
     * Stays null until the layout listener finds a child that is not the loading or error view.
     */
    var dataView: View? = null
    /**
     * The default -1 means no maximum height has been set; a value from showLoadingWithHeight
     * persists for later showLoading calls.
     */
    var loadingHeight = -1
    private var errorClickListener: LoadingViewRetryListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        addView(loadingView)
        addView(errorView)
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Waiting for more than two children makes sure at least one child besides the
                // loading and error views exists; the listener then removes itself, so a child
                // added later is never detected.
                if (childCount > 2 && getChildAt(0) != null) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val count = childCount
                    // the first child that is neither the error nor the loading view holds the data
                    for (index in 0..count) {
                        val childView = getChildAt(index)
                        if (childView != errorView && childView != loadingView && childView != null) {
                            dataView = childView
                            break
                        }
                    }
                    // Re-applies any state requested before the data view existed; for example, a
                    // showData() call before the first layout shows nothing, and here it finally
                    // shows the data.
                    updateShowType(showType)
                }
            }
        })
    }

    fun showData() {
        updateShowType(ShowType.DATA)
    }

    fun showEmpty() {
        updateShowType(ShowType.EMPTY)
    }

    /**
     * The switch to ERROR happens 1000 ms later and only for a non-null exception. The posted task
     * is not cancelled, so a showData within that second is replaced by the error state when the
     * task runs.
     */
    fun showErrorDelayed(e: Exception?) {
        postDelayed({
            if (e != null) {
                updateShowType(ShowType.ERROR)
            }
        }, 1000)
    }

    fun showLoading() {
        updateShowType(ShowType.LOADING)
    }

    fun showLoadingWithHeight(loadingHeight: Int) {
        this.loadingHeight = loadingHeight
        updateShowType(ShowType.LOADING)
    }

    /**
     * Every child is hidden first, so exactly one ends up visible, or none if the target view is
     * null. Each EMPTY or ERROR call installs a fresh click listener on the error view. Any
     * exception is printed, which can leave the views partly updated.
     */
    fun updateShowType(showType: ShowType) {
        try {
            this.showType = showType
            if (dataView != null) {
                dataView?.visibility = View.GONE
            }
            if (loadingView != null) {
                loadingView?.visibility = View.GONE
            }
            // Only a positive height is applied, and only when the loading view is a
            // MaxHeightScrollView; the default -1 leaves it as inflated.
            if (loadingView != null && showType == ShowType.LOADING && loadingHeight > 0) {
                (loadingView as? MaxHeightScrollView)?.setMaxHeight(loadingHeight.toFloat())
            }
            if (errorView != null) {
                errorView?.visibility = View.GONE
            }
            if (showType == ShowType.LOADING && loadingView != null) {
                loadingView?.visibility = View.VISIBLE
            } else if (showType == ShowType.DATA && dataView != null) {
                dataView?.visibility = View.VISIBLE
            } else if ((showType == ShowType.EMPTY || showType == ShowType.ERROR) && errorView != null) {
                errorView?.visibility = View.VISIBLE
                errorView?.isClickable = true
                errorView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        onErrorViewClick(view)
                    }
                })
            }
        } catch (e2: Exception) {
            e2.printStackTrace()
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun onErrorViewClick(view: View?) {
        if (errorClickListener != null && errorClickListener != null) {
            errorClickListener?.onErrorClick()
        }
    }

    /**
     * Only one listener is kept; a new call replaces it, and error clicks made before any call do
     * nothing.
     */
    fun setOnErrorClickListener(onErrorClick: LoadingViewRetryListener) {
        errorClickListener = onErrorClick
    }

    interface LoadingViewRetryListener {
        fun onErrorClick()
    }
}
