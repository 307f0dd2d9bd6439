/*
 * Accepts audio as arrays of 16-bit samples, together with a sample count.
 */
package unnamed;

public interface AudioSink {
	void writeSamples(short[] packetSamples, int nSamples);
}
