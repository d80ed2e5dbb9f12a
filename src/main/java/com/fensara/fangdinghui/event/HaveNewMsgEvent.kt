/*
 * Posted by MainActivity each time the chat SDK delivers new messages; it carries no data.
 */
package com.fensara.fangdinghui.event

class HaveNewMsgEvent
