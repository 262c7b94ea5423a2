/*
 * A screen fragment with a type list, a content list supplied by the host, and a search box.
 * Tapping a type unchecks every entry, checks the tapped one, redraws, and hands it to the type
 * listener. The content adapter's change notifications switch between the content list and the
 * empty view. The hint and the content adapter can be set before or after the view exists: they
 * are stored and applied in initView, or applied at once when the binding is ready. Search text is
 * passed to the search listener after a debounce.
 */
package jky.df.pda.goodslocation.mrp_material_qc.defect.fragment

import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import df.jky.pda.router.fragment.BaseViewBindingFragment
import jky.df.pda.goodslocation.databinding.LocationFragmentCommonDataBinding
import jky.df.pda.goodslocation.mrp_material_qc.defect.IType
import jky.df.pda.goodslocation.mrp_material_qc.defect.util.textChangeFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class CommonTypeContentFragment<T : IType> :
    BaseViewBindingFragment<LocationFragmentCommonDataBinding>() {

    private val typeList = mutableListOf<T>()
    /**
     * typeList is handed to TypeAdapter once and then changed in place by setTypeData and the
     * selection code, each of which calls notifyDataSetChanged.
     */
    private val typeAdapter = TypeAdapter(typeList)
    private var contentAdapter: RecyclerView.Adapter<*>? = null

    // Shows the empty view when the content adapter has no items
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        // Only full-change notifications reach this, because the item-range callbacks are not
        // overridden. For example, itemCount 0 shows emptyView, and 3 shows contentList. Until the
        // first change, visibility stays as the layout sets it.
        override fun onChanged() {
            if ((contentAdapter?.itemCount ?: 0) > 0) {
                viewBinding.emptyView.isVisible = false
                viewBinding.contentList.isVisible = true
            } else {
                viewBinding.emptyView.isVisible = true
                viewBinding.contentList.isVisible = false
            }
        }
    }

    private var onTypeCheckedListener: ((T) -> Unit)? = null

    override fun initView() {
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Clicking a type that is already checked still resets the flags and fires the listener
        // again.
        typeAdapter.setOnItemClickListener { _, _, position ->
            typeList.forEach {
                it.checked = false
            }
            typeList[position].checked = true
            typeAdapter.notifyDataSetChanged()
            onTypeCheckedListener?.invoke(typeList[position])
        }
        viewBinding.recyclerView.adapter = typeAdapter
        viewBinding.contentList.layoutManager = LinearLayoutManager(requireContext())
        // This handles a content adapter that was set before the view existed. Later
        // setContentAdapter calls attach it directly.
        contentAdapter?.let {
            viewBinding.contentList.adapter = it
            it.registerAdapterDataObserver(dataObserver)
        }

        searchHint?.let {
            viewBinding.searchLayout.edtGoodsBarcode.hint = it
        }

        // Search on non-empty input once typing pauses
        val searchFlow = viewBinding.searchLayout.edtGoodsBarcode.textChangeFlow()
            .map { it.toString() }
            .debounce(800)
            .filter { it.isNotEmpty() }
        // For example, if "abc" is typed quickly and followed by an 800 ms pause, the listener
        // runs once with "abc". Clearing the box sends nothing, because empty text is filtered
        // out.
        lifecycleScope.launch {
            searchFlow.collect {
                onSearchListener?.invoke(it.toString())
            }
        }
    }

    /**
     * Replaces the entries in place, and null leaves the list empty. The checked flags are kept as
     * given, so setSelectFirstType can be used afterwards to mark a selection.
     */
    fun setTypeData(typeList: List<T>?) {
        this.typeList.clear()
        typeList?.let {
            this.typeList.addAll(it)
        }
        typeAdapter.notifyDataSetChanged()
    }

    private var searchHint: String? = null
    fun setSearchHint(searchHint: String) {
        this.searchHint = searchHint
        if (isViewBindingInited()) {
            viewBinding.searchLayout.edtGoodsBarcode.hint = searchHint
        }
    }

    private var onSearchListener: ((content: String) -> Unit)? = null
    fun setOnSearchListener(onSearch: (content: String) -> Unit) {
        this.onSearchListener = onSearch
    }

    fun setOnTypeChecked(onTypeChecked: (tType: T) -> Unit) {
        this.onTypeCheckedListener = onTypeChecked
    }

    fun setContentAdapter(contentAdapter: RecyclerView.Adapter<*>) {
        this.contentAdapter = contentAdapter
        if (isViewBindingInited()) {
            viewBinding.contentList.adapter = contentAdapter
            contentAdapter.registerAdapterDataObserver(dataObserver)
        }
    }

    /**
     * Does nothing when the list is empty. With the default false, only the checked marks and the
     * redraw change. With true, item 0 is also passed to the type listener, as a click on it would
     * do.
     */
    fun setSelectFirstType(notifyTypeChange: Boolean = false) {
        if (typeList.isNotEmpty()) {
            typeList.forEach {
                it.checked = false
            }
            typeList[0].checked = true
            typeAdapter.notifyDataSetChanged()
            if (notifyTypeChange) {
                onTypeCheckedListener?.invoke(typeList[0])
            }
        }
    }
}
