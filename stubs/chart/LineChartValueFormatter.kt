// Stand-in for the maker's analyzer module `chart` (not served): formats a chart value with two decimals.
package chart

object LineChartValueFormatter {
    fun format(value: Double) = "%.2f".format(value)
}
