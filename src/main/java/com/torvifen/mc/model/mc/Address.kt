/*
 * Declares an empty address type, with no fields or members.
 */
package com.torvifen.mc.model.mc

class Address
