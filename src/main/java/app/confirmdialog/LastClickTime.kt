package app.confirmdialog

// Time of the last click accepted by any DebounceClickListener
var beforeTime: Long = 0
