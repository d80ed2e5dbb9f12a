/*
 * Event with no fields; only its type reaches EventBus subscribers.
 */
package com.fensara.fangdinghui.event

class CityChangedEvent
