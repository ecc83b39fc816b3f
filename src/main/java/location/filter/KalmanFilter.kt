package location.filter

import matrix.Matrix2
import matrix.MatrixOps

/**
 * All matrices are allocated once and reused. update picks the dimenZ1 buffers for a 2-row
 * measurement and the dimenZ2 buffers otherwise. The second set is inverted with invert4x4, so
 * dimenZ2 must be 4.
 */
class KalmanFilter
/**
 * Allocates the state, the covariance and all temporary storage once, so
 * that filtering does not allocate.
 *
 * @param dimenX number of state variables
 * @param dimenZ1 number of rows of the smaller measurement (2)
 * @param dimenZ2 number of rows of the larger measurement
 */(dimenX: Int, dimenZ1: Int, dimenZ2: Int) {

    /** Temporary storage for prediction and updating steps  */
    private val tempState: Matrix2

    /** Temporary storage for prediction and updating steps  */
    private val tempCovariance: Matrix2

    /** Temporary storage for updating step with a 2-row measurement  */
    private val innovation2: Matrix2

    /** Temporary storage for updating step with a 2-row measurement  */
    private val innovationCov2: Matrix2

    /** Temporary storage for updating step with a 2-row measurement  */
    private val innovationCovInv2: Matrix2

    /** Temporary storage for updating step with a 2-row measurement  */
    private val tempHP2: Matrix2

    /** Temporary storage for updating step with a 2-row measurement  */
    private val gain2: Matrix2

    /** Temporary storage for updating step with a 2-row measurement  */
    private val tempGain2: Matrix2


    /** Temporary storage for updating step with any other measurement size  */
    private val innovation4: Matrix2

    private val innovationCov4: Matrix2

    private val innovationCovInv4: Matrix2

    private val tempHP4: Matrix2

    private val gain4: Matrix2

    private val tempGain4: Matrix2


    /**
     * The current state of the system. This is both input and output of the
     * methods.
     */
    val state: Matrix2

    /**
     * The covariance of the current state. This is both input and output of
     * the methods.
     */
    val covariance: Matrix2

    init {
        tempState = Matrix2(dimenX, 1)
        tempCovariance = Matrix2(dimenX, dimenX)

        innovation2 = Matrix2(dimenZ1, 1)
        innovationCov2 = Matrix2(dimenZ1, dimenZ1)
        innovationCovInv2 = Matrix2(dimenZ1, dimenZ1)
        tempHP2 = Matrix2(dimenZ1, dimenX)
        gain2 = Matrix2(dimenX, dimenZ1)
        tempGain2 = Matrix2(dimenX, dimenZ1)

        innovation4 = Matrix2(dimenZ2, 1)
        innovationCov4 = Matrix2(dimenZ2, dimenZ2)
        innovationCovInv4 = Matrix2(dimenZ2, dimenZ2)
        tempHP4 = Matrix2(dimenZ2, dimenX)
        gain4 = Matrix2(dimenX, dimenZ2)
        tempGain4 = Matrix2(dimenX, dimenZ2)

        state = Matrix2(dimenX, 1)
        covariance = Matrix2(dimenX, dimenX)
    }

    /**
     * Get the estimate for a transition. This is the inner product of the
     * transition and the state vector: that is state_pred =
     * F*state
     *
     * @param F specific transition for this estimate
     * @return Returns a matrix containing the estimate
     */
    fun estimate(F: Matrix2): Matrix2 {
        // Allocates a new result on every call and leaves state and covariance unchanged, so it
        // can be used for look-ahead between updates.
        val ret = Matrix2(F.numRows, 1)

        MatrixOps.mult(F, state, ret)
        return ret
    }

    /**
     * Initialize the uncertainty.
     * @param P the prior covariance matrix
     */
    fun initCovariance(P: Matrix2) {
        covariance.set(P)
    }

    /**
     * Run the prediction step:
     *
     * * state_pred = F*state
     * * cov_pred = F*cov*F' + Q
     *
     * @param F   transition matrix
     * @param Q   covarience of process
     */
    fun predict(F: Matrix2, Q: Matrix2) {
        // The product goes through tempState so that state is not overwritten while it is still
        // being read.
        MatrixOps.mult(F, state, tempState)
        state.set(tempState)

        MatrixOps.mult(F, covariance, tempCovariance)
        // covariance can be the output here because the inputs are tempCovariance (F*P) and F.
        MatrixOps.multTransB(tempCovariance, F, covariance)
        MatrixOps.addEquals(covariance, Q)
    }

    /**
     * Set state
     * @param x set the state to the given state
     */
    fun setState(x: Matrix2) {
        state.set(x)
    }

    /**
     * Run the update step:
     *
     *  * innovation = z - H*state
     *  * innovationCov = H*cov*H' + R
     *  * kalmanGain = cov*H'*inv(innovationCov)
     *  * state = state + kalmanGain*innovation
     *  * cov = (I - kalmanGain*H) * cov
     *
     * @param z           The column matrix containing the measurement
     * @param R           The measurement covariance
     * @param H           Observation matrix
     */
    fun update(z: Matrix2, R: Matrix2, H: Matrix2) {
        // Every measurement size other than 2 takes the 4-row path. H must then be z.numRows x
        // dimenX and R must be z.numRows square.
        if (z.numRows == 2) {

            MatrixOps.mult(H, state, innovation2)
            // innovation2 holds H*state and is overwritten with z - H*state.
            MatrixOps.subtract(z, innovation2, innovation2)

            MatrixOps.mult(H, covariance, tempHP2)
            MatrixOps.multTransB(tempHP2, H, innovationCov2)
            MatrixOps.addEquals(innovationCov2, R)

            // inverse2x2 only handles the 2x2 case, which is why this branch requires exactly 2
            // rows.
            MatrixOps.inverse2x2(innovationCov2, innovationCovInv2)

            // gain2 holds H'*inv(S) here. The next line multiplies by cov to form the actual gain,
            // kept in tempGain2.
            MatrixOps.multTransA(H, innovationCovInv2, gain2)

            MatrixOps.mult(covariance, gain2, tempGain2)

            MatrixOps.mult(tempGain2, innovation2, tempState)
            MatrixOps.addEquals(state, tempState)

            MatrixOps.mult(H, covariance, tempHP2)
            MatrixOps.mult(tempGain2, tempHP2, tempCovariance)
            // Forms (I - K*H)*cov as cov - K*(H*cov), without building an identity matrix.
            MatrixOps.subtractEquals(covariance, tempCovariance)
        } else {
            MatrixOps.mult(H, state, innovation4)
            MatrixOps.subtract(z, innovation4, innovation4)

            MatrixOps.mult(H, covariance, tempHP4)
            MatrixOps.multTransB(tempHP4, H, innovationCov4)
            MatrixOps.addEquals(innovationCov4, R)

            MatrixOps.invert4x4(innovationCov4, innovationCovInv4)

            MatrixOps.multTransA(H, innovationCovInv4, gain4)

            MatrixOps.mult(covariance, gain4, tempGain4)

            MatrixOps.mult(tempGain4, innovation4, tempState)
            MatrixOps.addEquals(state, tempState)

            MatrixOps.mult(H, covariance, tempHP4)
            MatrixOps.mult(tempGain4, tempHP4, tempCovariance)
            MatrixOps.subtractEquals(covariance, tempCovariance)
        }

    }

    // Sets state and covariance together. LocationTracker uses it to seed the filter from the
    // first measurement.
    fun setState(x: Matrix2, P: Matrix2) {
        state.set(x)
        covariance.set(P)
    }
}
