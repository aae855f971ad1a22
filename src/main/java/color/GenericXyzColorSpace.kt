/*
 * Treats XYZ values as already being in its own space, so every conversion only clamps each
 * component to [-2, 2], the same bounds getMinValue and getMaxValue report, using the companion
 * extension clampRange.
 */
package color

import androidx.lifecycle.x0_2
import util.ClampUtils

class GenericXyzColorSpace : ColorSpace(
    "Generic XYZ", ColorModel.Xyz, 14
) {
    override fun getMinValue(component: Int): Float {
        return -2.0f
    }

    override fun getMaxValue(component: Int): Float {
        return 2.0f
    }

    /**
     * Only r and g are used; their float bits are packed with x in the high 32 bits and y in the
     * low 32, and the mask stops a negative y from sign-extending over x.
     */
    override fun toXy(r: Float, g: Float, b: Float): Long {
        return with(this@GenericXyzColorSpace) {
            val x = r.clampRange()
            val y = g.clampRange()
            (java.lang.Float.floatToIntBits(x).toLong() shl 32) or (java.lang.Float.floatToIntBits(y).toLong() and 0xffffffffL)
        }
    }

    /**
     * Clamps in place and returns the same array, so 3.5 becomes 2.0 while -0.7 is kept.
     */
    override fun fromXyz(v: FloatArray): FloatArray {
        v[0] = v[0].clampRange()
        v[1] = v[1].clampRange()
        v[2] = v[2].clampRange()
        return v
    }

    override fun toXyz(v: FloatArray): FloatArray {
        v[0] = v[0].clampRange()
        v[1] = v[1].clampRange()
        v[2] = v[2].clampRange()
        return v
    }

    override fun toZ(x: Float, y: Float, z: Float): Float {
        return z.clampRange()
    }

    override fun xyzaToColor(r: Float, g: Float, b: Float, alpha: Float, colorSpace: ColorSpace): Long {
        // Inside with, this is colorSpace, so x0_2.d receives the caller's color space rather than
        // this one.
        return with(colorSpace) {
            val x = r.clampRange()
            val y = g.clampRange()
            val z = b.clampRange()
            x0_2.d(x, y, z, alpha, this)
        }
    }

    companion object {
        @JvmStatic
        fun Float.clampRange(): Float = ClampUtils.clamp(this, -2.0f, 2.0f)
    }
}
