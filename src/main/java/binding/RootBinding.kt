package binding

/**
 * A binding that hands out its root view; data bindings are ones too.
 */
typealias RootBinding = androidx.viewbinding.ViewBinding
