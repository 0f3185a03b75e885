package com.torvenix.chongya.sandbox.bean

/** A reason the user can pick for a report. Nothing reads its fields yet. */
class ReportReasonEntity
