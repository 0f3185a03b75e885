package com.torvenix.chongya.sandbox.bean

/** A page of reviewed archive files of one app. Nothing reads its fields yet. */
class ArchiveAuditFileBean
