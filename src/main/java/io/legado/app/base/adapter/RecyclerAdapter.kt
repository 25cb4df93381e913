/*
 * Adapter base that keeps its own copy of the item list. setItems replaces the list and redraws
 * everything, and onCreateViewHolder makes one binding per holder and wires its listeners. Each
 * bind fetches the item by position and hands it to convert.
 */
package io.legado.app.base.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** A list adapter over one ViewBinding type: subclasses make the binding and fill it per item. */
@Suppress("UNCHECKED_CAST")
abstract class RecyclerAdapter<ITEM, VB : ViewBinding>(context: Context) :
    RecyclerView.Adapter<ItemViewHolder>() {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    private val itemList = arrayListOf<ITEM>()

    val items: List<ITEM>
        get() = itemList

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<ITEM>?) {
        itemList.clear()
        // A null list just clears the adapter.
        items?.let { itemList.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * An out-of-range position gives null instead of throwing, and onBindViewHolder then leaves
     * the holder untouched.
     */
    fun getItem(position: Int): ITEM? = itemList.getOrNull(position)

    override fun getItemCount(): Int = itemList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val holder = ItemViewHolder(getViewBinding(parent))
        // registerListener runs only when a holder is created. A holder is reused for many
        // positions, so anything captured here stays fixed across later binds.
        registerListener(holder, holder.binding as VB)
        return holder
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) =
        onBindViewHolder(holder, position, mutableListOf())

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>) {
        getItem(position)?.let { convert(holder, holder.binding as VB, it, payloads) }
    }

    abstract fun getViewBinding(parent: ViewGroup): VB

    abstract fun convert(holder: ItemViewHolder, binding: VB, item: ITEM, payloads: MutableList<Any>)

    abstract fun registerListener(holder: ItemViewHolder, binding: VB)
}
