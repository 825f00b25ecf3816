// Stand-in for the maker's analyzer module `items` (not served): a list item holding a string.
package items

interface Item

data class StringItem(val value: String) : Item
