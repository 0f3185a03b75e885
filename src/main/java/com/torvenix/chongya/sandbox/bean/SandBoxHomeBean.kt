/*
 * Wraps the home payload as an ordered list of TemplatesBean entries.
 */
package com.torvenix.chongya.sandbox.bean

data class SandBoxHomeBean(
    val templates: List<TemplatesBean>,
)
