/*
 * Elastic easing curve: it starts at 0 because sin(-π/2) cancels the +1, then oscillates around 1
 * with an amplitude that halves every 0.1 of input; period sets the wavelength.
 */
package com.dalberio.doctor.widget;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {  
	  
    private float period;  
  
    public ElasticInterpolator(float period) {  
        this.period = period;  
    }  
  
    @Override  
    public float getInterpolation(float input) {  
        return (float) (Math.pow(2, -10 * input) * Math.sin((input - period / 4)  * (2 * Math.PI) / period) + 1);  
    }  
}
