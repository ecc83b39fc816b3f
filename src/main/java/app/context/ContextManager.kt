package app.context

typealias ContextManager = context.ContextManager
