package com.cytenex.calf.ui.manager.fragment

/**
 * The metric requests sent to the manager, in the same three queues as the LAP requests
 * ("metricPendingRequestCount" ... label the tabs); a row opens ManagerMetricDetailsActivity.
 */
class ManagerMetricsListFragment : ManagerLapListFragment() {
    override val type = "metric"
}
