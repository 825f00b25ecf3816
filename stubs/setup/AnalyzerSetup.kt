// Stand-in for the maker's analyzer module `setup` (not served): the set-up hooks, none used here.
package setup

interface AnalyzerSetup
