/*
 * Flattens a map of plan groups into one row list, each group name followed by its plans, and adds
 * a sale row after them when plans are for sale. Groups sort by name, except the personal group,
 * which is compared as an empty string and so comes first: keys "Team B", "Personal plan" and
 * "Acme" give Personal plan, Acme, Team B. Plan and sale rows report clicks to the listener set by
 * setItemClickListener; header rows report none.
 */
package prilatia.net.optixapp.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.teams.model.Organization

/**
 * The member's plans by group, the personal ones first, each group under its name; a plan awaiting
 * acceptance says so. When plans are for sale, a last row offers one.
 */
class MemberPlansAdapter(
    private val context: Context,
    planMap: HashMap<String, List<MemberPlan>>,
    private val isPlanSaleAvailable: Boolean,
    adminTeamList: List<Organization>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface PlanItemClickListener {
        fun onSaleClicked()
        fun onPlanClicked(memberPlan: MemberPlan)
    }

    /** A group's name (String) or a plan. */
    private val rows: List<Any> = planMap.keys.sortedBy { if (it == PERSONAL) "" else it }.flatMap { listOf(it) + planMap[it].orEmpty() }
    private var listener: PlanItemClickListener? = null

    fun setItemClickListener(listener: PlanItemClickListener) {
        this.listener = listener
    }

    /**
     * Two groups holding three plans in all give five rows, or six with the sale row.
     */
    override fun getItemCount() = rows.size + if (isPlanSaleAvailable) 1 else 0

    /**
     * Positions past the rows, that is the sale row, read null and so take the plan row layout.
     */
    override fun getItemViewType(position: Int) = if (rows.getOrNull(position) is String) R.layout.list_section_dense_w_title else R.layout.row_title_subtitle

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val title = holder.itemView.findViewById<TextView>(R.id.titleTextView)
        val subtitle = holder.itemView.findViewById<TextView?>(R.id.subtitleTextView)
        when (val row = rows.getOrNull(position)) {
            is String -> title.text = row
            is MemberPlan -> {
                title.text = row.planName
                // Cleared for other statuses because a recycled row may still hold a previous
                // plan's text.
                subtitle?.text = if (row.status == "pending") context.getString(R.string.plan_pending) else ""
                holder.itemView.setOnClickListener { listener?.onPlanClicked(row) }
            }
            else -> {
                title.text = context.getString(R.string.plan_add)
                subtitle?.text = ""
                holder.itemView.setOnClickListener { listener?.onSaleClicked() }
            }
        }
    }

    private companion object {
        const val PERSONAL = "Personal plan"
    }
}
