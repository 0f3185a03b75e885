package com.torvenix.chongya.forum.bean

/** The server's reply to a report: its status and message. */
class Message(var status: Int = 0, var msg: String? = null)
