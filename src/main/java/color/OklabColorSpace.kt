/*
 * Converts between XYZ and Oklab by way of an LMS space. XYZ goes through xyzToLms, a signed cube
 * root and lmsToOklab. Oklab comes back through oklabToLms, a cube and lmsToXyz. Lightness is
 * bounded to [0, 1], and a and b to [-0.5, 0.5]. The paths out of Oklab clamp to these bounds
 * before converting. The array conversions overwrite and return the array they are given, and the
 * scalar ones repeat the same steps with row-by-row dot products.
 */
package color

import androidx.lifecycle.x0_2
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sign
import util.ClampUtils

/**
 * The Oklab perceptual color space. Conversions pass through an LMS cone
 * space with a signed cube-root response.
 */
class OklabColorSpace : ColorSpace(
    "Oklab", ColorModel.Lab, 17
) {

    override fun getMinValue(component: Int): Float = if (component == 0) 0f else -0.5f

    override fun getMaxValue(component: Int): Float = if (component == 0) 1f else 0.5f

    override fun fromXyz(xyz: FloatArray): FloatArray {
        // applyMatrix rewrites xyz in place, so each later step reads the LMS values from that
        // same array.
        ColorMath.applyMatrix(xyzToLms, xyz)

        // Taking the sign times the cube root of the magnitude keeps negative LMS values defined,
        // since pow with a fractional exponent on a negative base gives NaN; for example, -8
        // becomes -2.
        xyz[0] = sign(xyz[0]) * abs(xyz[0]).pow(0.33333334f)
        xyz[1] = sign(xyz[1]) * abs(xyz[1]).pow(0.33333334f)
        xyz[2] = sign(xyz[2]) * abs(xyz[2]).pow(0.33333334f)

        ColorMath.applyMatrix(lmsToOklab, xyz)

        return xyz
    }

    override fun toXyz(v: FloatArray): FloatArray {
        // Clamps to the same bounds that getMinValue and getMaxValue report before converting.
        v[0] = ClampUtils.clamp(v[0], 0.0f, 1.0f)
        v[1] = ClampUtils.clamp(v[1], -0.5f, 0.5f)
        v[2] = ClampUtils.clamp(v[2], -0.5f, 0.5f)

        ColorMath.applyMatrix(oklabToLms, v)

        // Cubing undoes the signed cube root in fromXyz, so -2 returns to -8.
        v[0] = v[0] * v[0] * v[0]
        v[1] = v[1] * v[1] * v[1]
        v[2] = v[2] * v[2] * v[2]

        ColorMath.applyMatrix(lmsToXyz, v)

        return v
    }

    override fun toZ(r: Float, g: Float, b: Float): Float {
        val cr = ClampUtils.clamp(r, 0.0f, 1.0f)
        var cg = ClampUtils.clamp(g, -0.5f, 0.5f)
        var cb = ClampUtils.clamp(b, -0.5f, 0.5f)
        
        // These are the same steps as toXyz but without an array: each dot call yields one row of
        // oklabToLms applied to the clamped vector.
        val lmsR = ColorMath.dot0(cr, cg, cb, oklabToLms)
        val lmsG = ColorMath.dot1(cr, cg, cb, oklabToLms)
        val lmsB = ColorMath.dot2(cr, cg, cb, oklabToLms)

        val l = lmsR * lmsR * lmsR
        val m = lmsG * lmsG * lmsG
        val s = lmsB * lmsB * lmsB

        val y = ColorMath.dot2(l, m, s, lmsToXyz)

        return y
    }

    override fun toXy(r: Float, g: Float, b: Float): Long {
        val cStart = ClampUtils.clamp(r, 0.0f, 1.0f)
        val cAB1 = ClampUtils.clamp(g, -0.5f, 0.5f)
        val cAB2 = ClampUtils.clamp(b, -0.5f, 0.5f)
        
        val l = ColorMath.dot0(cStart, cAB1, cAB2, oklabToLms)
        val m = ColorMath.dot1(cStart, cAB1, cAB2, oklabToLms)
        val s = ColorMath.dot2(cStart, cAB1, cAB2, oklabToLms)

        // Each LMS value is cubed before lmsToXyz is applied, and only the first two rows are
        // taken because only x and y are packed into the result.
        val x = ColorMath.dot0(l * l * l, m * m * m, s * s * s, lmsToXyz)
        val y = ColorMath.dot1(l * l * l, m * m * m, s * s * s, lmsToXyz)

        // x in the high 32 bits, y in the low 32 bits
        return (java.lang.Float.floatToIntBits(x).toLong() shl 32) or (java.lang.Float.floatToIntBits(y).toLong() and 0xffffffffL)
    }

    /**
     * The input is not clamped here, and the resulting Oklab triple goes to x0_2.d together with
     * the caller's colorSpace.
     */
    override fun xyzaToColor(r: Float, g: Float, b: Float, alpha: Float, colorSpace: ColorSpace): Long {
        var x = ColorMath.dot0(r, g, b, xyzToLms)
        var y = ColorMath.dot1(r, g, b, xyzToLms)
        var z = ColorMath.dot2(r, g, b, xyzToLms)
        
        x = sign(x) * abs(x).pow(0.33333334f)
        y = sign(y) * abs(y).pow(0.33333334f)
        z = sign(z) * abs(z).pow(0.33333334f)
        
        val rgbR = ColorMath.dot0(x, y, z, lmsToOklab)
        val rgbG = ColorMath.dot1(x, y, z, lmsToOklab)
        val rgbB = ColorMath.dot2(x, y, z, lmsToOklab)

        return x0_2.d(rgbR, rgbG, rgbB, alpha, colorSpace)
    }

    companion object {
        /**
         * Multiplies a fixed matrix by the ColorMath.chromaticAdaptation result built from
         * Illuminant.adaptation.matrix and the two given vectors.
         */
        @JvmField
        val xyzToLms: FloatArray = ColorMath.multiplyMatrices(
            floatArrayOf(
                0.818933f,
                0.032984544f,
                0.0482003f,
                0.36186674f,
                0.9293119f,
                0.26436627f,
                -0.12885971f,
                0.03614564f,
                0.6338517f
            ),
            ColorMath.chromaticAdaptation(
                Illuminant.adaptation.matrix, floatArrayOf(
                    0.964212f,
                    1.0f,
                    0.8251883f
                ), floatArrayOf(
                    0.95042855f,
                    1.0f,
                    1.0889004f
                )
            )
        )

        @JvmField
        val lmsToOklab = floatArrayOf(
            0.21045426f,
            1.9779985f,
            0.025904037f,
            0.7936178f,
            -2.4285922f,
            0.78277177f,
            -0.004072047f,
            0.4505937f,
            -0.80867577f
        )

        /**
         * Companion properties initialize in textual order, so each inverse must stay below the
         * matrix it inverts, or it would read a field that is not yet set.
         */
        @JvmField
        val lmsToXyz: FloatArray = ColorMath.invertMatrix(xyzToLms)
        @JvmField
        val oklabToLms: FloatArray = ColorMath.invertMatrix(lmsToOklab)
    }
}
