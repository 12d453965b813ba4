package com.norsanix.horse;

import io.presage.utils.IADHanlder;

/**
 * A definition declaration used to just extend the real ad handler interface from Presage
 * 
 */
public interface WHandler extends IADHanlder {

}
