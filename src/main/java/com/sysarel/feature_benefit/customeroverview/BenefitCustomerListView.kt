/*
 * Shows a titled section that lists a customer's benefits. Each row is bound from a
 * CustomerBenefit according to its kind: passes show an end date, and plans show a date and a
 * status tag picked from their cancellation flag and state. The title and subtitle setters write
 * straight to the bound views once inflation has run. Changing either unlocks or credits rebuilds
 * the subtitle from one shared template. Callers fill the list through init(list), and each tap
 * hands the tapped benefit to onItemClick.
 */
package com.sysarel.feature_benefit.customeroverview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.getDimension
import com.sysarel.customcomponents.extension.setMargins
import com.sysarel.customcomponents.extension.setUp
import com.sysarel.customcomponents.extension.show
import com.sysarel.customcomponents.lifecycler.LifecycleOwnerConstraintView
import com.sysarel.feature_benefit.R
import com.sysarel.feature_benefit.databinding.BenefitCustomerListBinding
import com.sysarel.feature_benefit.databinding.BenefitCustomerListItemBinding
import com.sysarel.feature_benefit.extension.toBenefitDateFormat
import com.sysarel.fleetapi.model.benefit.BenefitCustomerState
import com.sysarel.fleetapi.model.benefit.CustomerBenefit
import com.sysarel.fleetapi.model.benefit.pass.CustomerPass
import com.sysarel.fleetapi.model.benefit.plan.CustomerPlan

class BenefitCustomerListView : LifecycleOwnerConstraintView {
  /**
   * Stays null until the init block inflates the layout. Every setter reaches the views through
   * safe calls, so a value assigned before then is only stored.
   */
  private var binding: BenefitCustomerListBinding? = null

  var title: String = ""
    set(value) {
      field = value
      binding?.benefitCustomerTitleText?.text = value
    }

  var subtitle: String = ""
    set(value) {
      field = value
      binding?.benefitCustomerDescriptionText?.text = value
    }

  var unlocks: String = ""
    set(value) {
      field = value
      // The subtitle fills [BONUS] and [UNLOCKS] in one template, and a missing side becomes "0".
      // With no unlocks and no positive credits the subtitle is empty. For example, unlocks "3"
      // with credits 0 gives BONUS 0 and UNLOCKS 3.
      subtitle = when {
        unlocks.isNotEmpty() && credits <= 0 -> context.getString(R.string.subscription_overview_list_customer_section_subtitle).replace("[BONUS]", "0")
          .replace("[UNLOCKS]", unlocks)
        unlocks.isNotEmpty() && credits > 0 -> context.getString(R.string.subscription_overview_list_customer_section_subtitle).replace("[BONUS]", credits.toString())
          .replace("[UNLOCKS]", unlocks)
        unlocks.isEmpty() && credits > 0 -> context.getString(R.string.subscription_overview_list_customer_section_subtitle).replace("[BONUS]", credits.toString())
          .replace("[UNLOCKS]", "0")
        else -> ""
      }
    }

  var credits: Int = 0
    set(value) {
      field = value
      // Applies the same rules as the unlocks setter, so the subtitle does not depend on which of
      // the two was set last. Credits 5 with no unlocks gives BONUS 5 and UNLOCKS 0, and a
      // negative credit count is treated as none.
      subtitle = when {
        credits > 0 && unlocks.length == 0 -> context.getString(R.string.subscription_overview_list_customer_section_subtitle).replace(
          "[BONUS]",
          value.toString()
        ).replace("[UNLOCKS]", "0")
        credits > 0 && unlocks.isNotEmpty() -> context.getString(R.string.subscription_overview_list_customer_section_subtitle).replace(
          "[BONUS]",
          value.toString()
        ).replace("[UNLOCKS]", unlocks)
        credits <= 0 && unlocks.isNotEmpty() -> context.getString(R.string.subscription_overview_list_customer_section_subtitle).replace("[BONUS]", "0")
          .replace("[UNLOCKS]", unlocks)
        else -> ""
      }
    }

  /**
   * These assignments run before the binding exists, so the setters only store their values.
   * Unlocks is empty and credits is 0 at this point, so the subtitle stays empty.
   */
  init {
    title = context.getString(R.string.subscription_overview_list_customer_section_title)
    subtitle = ""
    unlocks = ""
    View.inflate(context, R.layout.benefit_customer_list, this)
    binding = BenefitCustomerListBinding.bind(this)
    // Copies the stored title and subtitle into the newly bound views, because the setter calls
    // above found no binding to write to.
    binding?.benefitCustomerTitleText?.text = title
    binding?.benefitCustomerDescriptionText?.text = subtitle
  }

  /**
   * Defaults to doing nothing, so taps are ignored until a handler is assigned.
   */
  var onItemClick: (CustomerBenefit) -> Unit = {}

  constructor(context: Context) : super(context)
  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

  /**
   * Makes the description and the list visible, then passes the list to the recycler setup.
   */
  fun init(customerBenefitList: List<CustomerBenefit>) {
    binding?.benefitCustomerDescriptionText?.show()
    binding?.benefitCustomerRecyclerList?.show()
    setupRecycler(customerBenefitList)
  }

  private fun setupRecycler(list: List<CustomerBenefit>) {
    binding?.benefitCustomerRecyclerList?.setUp(
      list,
      { R.layout.benefit_customer_list_item },
      { item, position ->
        val binding = BenefitCustomerListItemBinding.bind(this)
        // the first item gets extra space at the top
        if (position == 0) {
          binding.benefitCustomerItemRoot.setMargins(
            marginTop = getDimension(R.dimen.benefit_overview_first_item_margin).toInt()
          )
        }
        // Sets title and description on every row first, because the branches below may overwrite
        // the subtitle.
        binding.benefitCustomerTitle.text = item.title
        binding.benefitCustomerSubtitle.text = item.description
        // underline the info text
        binding.benefitCustomerInfo.setPaintFlags(8)
        // a recycled row gets the layout's status tag back before the branches below change it
        binding.benefitStatusTag.tagBackgroundColor = context.colorRes(R.color.foreground_primary)
        binding.benefitStatusTag.text = context.getString(R.string.benefits_customer_pass_state_active)

        // A CustomerPass keeps the active tag. Its subtitle is replaced by the end date, and when
        // expirationTime is null the text becomes null, which a TextView shows as empty.
        when (item) {
          is CustomerPass -> {
            binding.benefitCustomerSubtitle.text = item.expirationTime?.toBenefitDateFormat(this.context)?.let {
              context.getString(R.string.customer_subscription_ends_on).replace("[DATE]", it)
            }
            binding.benefitStatusTag.text = context.getString(R.string.benefits_customer_pass_state_active)
          }
          is CustomerPlan -> {
            when {
              // Cancellation is checked before state, so a cancelled plan shows the canceled tag
              // and its cycle end date whatever its state is.
              item.isCancelled == 1 -> {
                binding.benefitCustomerSubtitle.text =
                  item.subscriptionCycleTimeEnd?.toBenefitDateFormat(this.context)?.let {
                    context.getString(R.string.customer_subscription_ends_on).replace("[DATE]", it)
                  }
                binding.benefitStatusTag.tagBackgroundColor = context.colorRes(R.color.adversary)
                binding.benefitStatusTag.text = context.getString(R.string.customer_subscription_state_canceled)
              }
              // A running plan changes only the subtitle, so the status tag shows the layout's.
              item.state == BenefitCustomerState.RUNNING -> {
                binding.benefitCustomerSubtitle.show()
                binding.benefitCustomerSubtitle.text =
                  item.billingCycleTimeEnd?.toBenefitDateFormat(this.context)?.let {
                    context.getString(R.string.customer_subscription_renewal_on).replace("[DATE]", it)
                  }
              }
              // An expired plan keeps the item's description as its subtitle and only switches the
              // tag to the adversary colour and the expired text.
              item.state == BenefitCustomerState.EXPIRED -> {
                binding.benefitStatusTag.tagBackgroundColor = context.colorRes(R.color.adversary)
                binding.benefitStatusTag.text = context.getString(R.string.customer_subscription_state_expired)
              }
              // An upcoming plan shows when its subscription cycle begins and keeps the default
              // tag colour. A plan that matches none of these branches keeps its description and
              // the default active tag.
              item.state == BenefitCustomerState.UPCOMING -> {
                binding.benefitCustomerSubtitle.show()
                binding.benefitCustomerSubtitle.text =
                  item.subscriptionCycleTimeBegin?.toBenefitDateFormat(this.context)?.let {
                    context.getString(R.string.customer_subscription_starts_on).replace("[DATE]", it)
                  }
                binding.benefitStatusTag.text = context.getString(R.string.customer_subscription_state_upcoming)
              }
            }
          }
        }
      },
      { _, index ->
        onItemClick(list[index])
      }
    )
  }
}
