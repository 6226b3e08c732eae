// Stand-in for a class of the ad SDK that App only names.
package com.smida.hanglo;

public class An {
}
