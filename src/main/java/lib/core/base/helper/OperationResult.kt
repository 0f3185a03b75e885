package lib.core.base.helper

/** The engine's answer to an uninstall or a Google-services install: the package it acted on. */
class OperationResult(val packageName: String)
