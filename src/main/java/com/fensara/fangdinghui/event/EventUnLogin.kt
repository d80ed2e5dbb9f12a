package com.fensara.fangdinghui.event

class EventUnLogin
