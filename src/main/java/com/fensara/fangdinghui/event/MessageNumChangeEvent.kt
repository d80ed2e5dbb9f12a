package com.fensara.fangdinghui.event

class MessageNumChangeEvent(var number: Long?)
