/*
 * Shows a fixed three-image walkthrough in a ViewPager, backed by the plain base presenter with no
 * screen-specific logic. MyAdapter inflates one app_item_image view per page, sets the image as
 * its background and a page label, and removes the view when the pager destroys that page.
 */
package df.jky.pda.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import df.jky.pda.R
import df.jky.pda.databinding.AppActivityHiddenFunctionBinding
import df.jky.pda.router.base.AppBaseView
import df.jky.pda.router.base.BasePresenter
import df.jky.pda.router.base.BasePresenterImpl
import df.jky.pda.router.base.BaseViewBindingActivity

/**
 * 隐藏功能
 */
class HiddenFunctionActivity : BaseViewBindingActivity<AppActivityHiddenFunctionBinding>() {

    override fun getPresenter(): BasePresenter<AppBaseView> {
        return BasePresenterImpl()
    }

    override fun init() {
        setTitleText(getString(R.string.app_hidden_function))
        viewBinding.viewpager.adapter = MyAdapter()
    }

    private class MyAdapter : PagerAdapter() {

        private val mImageViews = arrayListOf(R.mipmap.app_check_goods1, R.mipmap.app_check_goods2, R.mipmap.app_check_goods3)

        override fun isViewFromObject(view: View, any: Any): Boolean {
            // instantiateItem returns the page view itself as the key object, so plain equality is
            // enough to match a view to its page.
            return view == any
        }

        override fun getCount(): Int {
            return mImageViews.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): View {
            // Inflated without attaching, then added explicitly below, because a PagerAdapter must
            // add its page to the container itself.
            val itemView = LayoutInflater.from(container.context).inflate(R.layout.app_item_image, container, false)
            val iv = itemView.findViewById<ImageView>(R.id.iv)
            val tvProgress = itemView.findViewById<TextView>(R.id.tv_progress)
            iv.setBackgroundResource(mImageViews[position])
            // The label is 1-based: position 0 with three images shows "1 / 3".
            tvProgress.text = "${position + 1} / ${mImageViews.size}"
            container.addView(itemView)

            return itemView
        }

        override fun destroyItem(container: ViewGroup, position: Int, ob: Any) {
            // Only views are removed, which matches what instantiateItem returns.
            if (ob is View) {
                container.removeView(ob)
            }
        }
    }
}
