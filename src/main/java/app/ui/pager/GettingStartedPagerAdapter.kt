/*
 * RecyclerView adapter for the getting-started pager. It fills one SlidePageBinding per slide with
 * that slide's image, title and body.
 */
package app.ui.pager

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.auth2.Slide
import app.databinding.SlidePageBinding

/**
 * Pages of the getting-started pager, one per slide.
 */
class GettingStartedPagerAdapter(private val slides: List<Slide>) :
    RecyclerView.Adapter<GettingStartedPagerAdapter.SlideViewHolder>() {

    class SlideViewHolder(val binding: SlidePageBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlideViewHolder =
        SlideViewHolder(SlidePageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: SlideViewHolder, position: Int) {
        /**
         * position is always below slides.size, which getItemCount reports. The list is only read
         * here.
         */
        val slide = slides[position]
        holder.binding.image.setImageResource(slide.imageRes)
        holder.binding.title.text = slide.titleText
        holder.binding.body.text = slide.bodyText
    }

    override fun getItemCount(): Int = slides.size
}
