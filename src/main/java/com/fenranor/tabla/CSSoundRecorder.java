/*
 * Records microphone audio in two modes. High quality probes for a working AudioRecord format and
 * streams raw PCM from a background thread into a fixed temp file under
 * Downloads/tabla-recordings. On stop it joins that thread, wraps the bytes in a 44-byte WAV
 * header in a timestamped file and deletes the temp file. Low quality has MediaRecorder encode AAC
 * straight to a timestamped file. Both modes share the isRecording flag, so a recording must be
 * stopped through the toggle of the mode that started it.
 */
package com.fenranor.tabla;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class CSSoundRecorder {
	/**
	 * Written by the toggling thread and read in the writer thread's loop, hence volatile.
	 */
	private volatile boolean isRecording;
	private MediaRecorder mediaRecorder;

	private static final int RECORDER_BPP = 16;
	private static final String FILE_EXT_WAV = ".wav";
	private static final String FILE_EXT_AAC = ".aac";
	/**
	 * Fixed name: each high-quality recording reuses and then deletes the same temp file.
	 */
	private static final String AUDIO_RECORDER_TEMP_FILE = "data.raw";
	private static final int RECORDER_SAMPLE_RATE = 44100;
	private static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_STEREO;
	private static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

	private AudioRecord recorder = null;
	private Thread recordingThread = null;
	/**
	 * Set in the constructor, then overwritten by every probe in findAudioRecord. The writer's
	 * read buffer and the WAV copy buffer both take their size from it.
	 */
	private int bufferSize;
	// The format that findAudioRecord found, which the WAV header gives.
	private int sampleRate = RECORDER_SAMPLE_RATE;
	private int channelCount = 2;
	private int bitsPerSample = RECORDER_BPP;
	private Activity activity;

	private String TAG = "Sound Recorder";
	private String audioPathOnDevice = null;

	CSSoundRecorder(Activity activity){
		this.activity = activity;
		int INITIAL_SAMPLE_RATE = 8000;
		bufferSize = AudioRecord.getMinBufferSize(INITIAL_SAMPLE_RATE, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
	}

	/**
	 * Tries rates from high to low, 16-bit before 8-bit, and stereo before mono. Returns the first
	 * recorder that reaches STATE_INITIALIZED, or null, and keeps its format for the WAV header.
	 * bufferSize is left at the last probed minimum, which the writer and the WAV copy both use.
	 */
	public AudioRecord findAudioRecord() {
		for (int rate : mSampleRates) {
			for (short audioFormat : new short[]{AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_PCM_8BIT}) {
				for (short channelConfig : new short[]{AudioFormat.CHANNEL_IN_STEREO, AudioFormat.CHANNEL_IN_MONO}) {
					try {
						Log.d(TAG, "Attempting rate: " + rate + "Hz, bits: " + audioFormat + ", channel: " + channelConfig);
						bufferSize = AudioRecord.getMinBufferSize(rate, channelConfig, audioFormat);

						if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
							// check if we can instantiate and have a success
							AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, rate, channelConfig, audioFormat, bufferSize);

							if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
								sampleRate = rate;
								// E.g. a first success at 44100 Hz, 16-bit stereo gives sampleRate
								// 44100, channelCount 2 and bitsPerSample 16.
								channelCount = channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
								bitsPerSample = audioFormat == AudioFormat.ENCODING_PCM_16BIT ? 16 : 8;
								return recorder;
							}
							// A recorder that didn't initialise is released before the next
							// combination is tried.
							recorder.release();
						}
					} catch (Exception e) {
						Log.e(TAG, rate + "Exception, keep trying.", e);
					}
				}
			}
		}
		return null;
	}

	private static int[] mSampleRates = new int[]{44100, 22050, 11025, 8000};

	boolean highQualityToggleRecording() {
		if (isRecording) {
			stopRecording();
			return false;
		} else {
			// A new recorder is probed on every start; null means no combination initialised, and
			// the caller gets false.
			recorder = findAudioRecord();
			if (recorder == null) {
				Log.e(TAG, "Couldn't create audio recorder");
				Toast.makeText(activity.getApplicationContext(), "Error in recording...", Toast.LENGTH_LONG).show();
				return false;
			}

			int state = recorder.getState();
			if (state == AudioRecord.STATE_INITIALIZED) {
				recorder.startRecording();
				// Set before the writer starts, or its loop could see false and end at once.
				isRecording = true;
				recordingThread = new Thread(new Runnable() {
					@Override
					public void run() {
						writeAudioDataToFile();
					}
				}, "AudioRecorder Thread");
				recordingThread.start();
				return isRecording;
			} else {
				Log.d(TAG, "Recording state: " + state);
				return false;
			}
		}
	}


	private void writeAudioDataToFile() {
		// Sized from bufferSize as it stands when the thread starts.
		byte data[] = new byte[bufferSize];
		String filename = getTempFilename();
		FileOutputStream os = null;
		try {
			// If the temp file can't be opened, os stays null and the thread ends without writing,
			// while isRecording stays true until the next toggle.
			os = new FileOutputStream(filename);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		int read;

		if (null != os) {
			while (isRecording) {
				// Reads up to one buffer of PCM. The flag is checked between reads, so a stop
				// takes effect once the current read returns.
				read = recorder.read(data, 0, bufferSize);

				// Only the bytes read are written; failed reads (negative codes) write nothing.
				if (read > 0) {
					try {
						os.write(data, 0, read);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			try {
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void stopRecording() {
		// stops the recording activity
		if (null != recorder) {
			// Cleared first so the writer loop ends. Any state other than STATE_INITIALIZED returns
			// before stop, release and the WAV copy.
			isRecording = false;
			// The writer must have closed the temp file before it is measured and copied.
			try {
				recordingThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			int state = recorder.getState();
			if (state != AudioRecord.STATE_INITIALIZED) {
				Log.d(TAG, "Recorder state error: " + state);
				return;
			}
			// Stop, then release, frees the microphone; the fields are cleared so the next start
			// begins fresh.
			recorder.stop();

			recorder.release();
			recorder = null;
			recordingThread = null;
		}


		// The WAV file gets a new timestamped name, and the temp file is deleted only after the
		// copy.
		copyWaveFile(getTempFilename(), getFilename(FILE_EXT_WAV));
		deleteTempFile();
	}

	private String getFilename(String type) {
		// Recordings go into tabla-recordings under the public Downloads directory, which is
		// created on demand; null is returned if it can't be made.
		String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "//tabla-recordings/";
		File cdir = new File(dirPath);
		if (!cdir.exists() && !cdir.mkdirs()) {
			Log.e(TAG, "Couldn't create the dir : /tabla-recordings");
			return null;
		}
		// Name pattern tabla-<millis><ext>, e.g. tabla-<millis>.wav, so each start gives a
		// distinct file.
		return cdir.getAbsolutePath() + "/" + "tabla-" + System.currentTimeMillis() + type;
	}

	private String getTempFilename() {
		String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "//tabla-recordings/";
		File cdir = new File(dirPath);
		if (!cdir.exists() && !cdir.mkdirs()) {
			Log.e(TAG, "Couldn't create the dir: /tabla-recordings");
		}
		// Unlike getFilename, the path is returned even when the directory couldn't be created.
		return cdir.getAbsolutePath() + "/" + AUDIO_RECORDER_TEMP_FILE;
	}

	private void deleteTempFile() {
		File file = new File(getTempFilename());
		if (file.exists() && !file.delete()) {
			Log.e(TAG, "Could't delete temp file");
		}
	}

	private void copyWaveFile(String inFilename, String outFilename) {
		long totalAudioLen;
		long totalDataLen;
		long longSampleRate = sampleRate;
		int channels = channelCount;
		// For 16-bit stereo at 44100 Hz, 16 × 44100 × 2 / 8 = 176400 bytes per second.
		long byteRate = bitsPerSample * longSampleRate * channels / 8;

		byte[] data = new byte[bufferSize];

		try (FileInputStream in = new FileInputStream(inFilename);
			 FileOutputStream out = new FileOutputStream(outFilename)) {
			// The audio length is the whole temp file, since that file holds only raw PCM.
			totalAudioLen = in.getChannel().size();
			// The RIFF size counts everything after its own 8 bytes: 36 header bytes plus the
			// audio, e.g. 1,000,000 audio bytes give 1,000,036.
			totalDataLen = totalAudioLen + 36;
			Log.d(TAG, "File size: " + totalDataLen);

			writeWaveFileHeader(out, totalAudioLen, totalDataLen, channels, byteRate);

			int count;
			while ((count = in.read(data)) != -1) {
				out.write(data, 0, count);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void writeWaveFileHeader(FileOutputStream out, long aLen, long dLen, int cha, long bRate) throws IOException {
		byte[] header = new byte[44];

		header[0] = 'R';  // RIFF/WAVE header
		header[1] = 'I';
		header[2] = 'F';
		header[3] = 'F';
		// Each 32-bit field is written little-endian, lowest byte first: 1,000,036 (0x000F4264)
		// becomes 0x64, 0x42, 0x0F, 0x00.
		header[4] = (byte) (dLen & 0xff);
		header[5] = (byte) ((dLen >> 8) & 0xff);
		header[6] = (byte) ((dLen >> 16) & 0xff);
		header[7] = (byte) ((dLen >> 24) & 0xff);
		header[8] = 'W';
		header[9] = 'A';
		header[10] = 'V';
		header[11] = 'E';
		header[12] = 'f';  // 'fmt ' chunk
		header[13] = 'm';
		header[14] = 't';
		header[15] = ' ';
		header[16] = 16;  // 4 bytes: size of 'fmt ' chunk
		header[17] = 0;
		header[18] = 0;
		header[19] = 0;
		header[20] = 1;  // format = 1
		header[21] = 0;
		// Channel count and bits per sample fit in the low byte, and the high bytes stay zero.
		header[22] = (byte) cha;
		header[23] = 0;
		header[24] = (byte) (sampleRate & 0xff);
		header[25] = (byte) ((sampleRate >> 8) & 0xff);
		header[26] = (byte) ((sampleRate >> 16) & 0xff);
		header[27] = (byte) ((sampleRate >> 24) & 0xff);
		header[28] = (byte) (bRate & 0xff);
		header[29] = (byte) ((bRate >> 8) & 0xff);
		header[30] = (byte) ((bRate >> 16) & 0xff);
		header[31] = (byte) ((bRate >> 24) & 0xff);
		// For example, 2 channels × 16 bits / 8 = 4 bytes per sample frame.
		header[32] = (byte) (cha * bitsPerSample / 8);  // block align
		header[33] = 0;
		header[34] = (byte) bitsPerSample;  // bits per sample
		header[35] = 0;
		header[36] = 'd';
		header[37] = 'a';
		header[38] = 't';
		header[39] = 'a';
		header[40] = (byte) (aLen & 0xff);
		header[41] = (byte) ((aLen >> 8) & 0xff);
		header[42] = (byte) ((aLen >> 16) & 0xff);
		header[43] = (byte) ((aLen >> 24) & 0xff);

		out.write(header, 0, 44);
	}

	/**
	 * Methods for recording low quality audio
	 */

	boolean lowQualityToggleRecording() {
		// Stops the AAC recorder, then clears isRecording and returns false.
		if (isRecording) {
			lowQualityStopRecording();
			isRecording = false;
			return isRecording;
		} else {
			// Each start gets a fresh timestamped .aac path; null means the directory couldn't be
			// made.
			this.audioPathOnDevice = getFilename(FILE_EXT_AAC);

			if (this.audioPathOnDevice == null) {
				Log.e(TAG, "Error recording file");
				return false;
			}

			Log.d(TAG, "Recording in file: " + this.audioPathOnDevice);
			// Builds and configures a new MediaRecorder for this path before prepare and start.
			mediaRecorderReady();
			try {
				mediaRecorder.prepare();
				mediaRecorder.start();
			} catch (IllegalStateException e) {
				// start:it is called before prepare()
				// prepare: it is called after start() or before setOutputFormat()
				e.printStackTrace();
				// On failure the recorder is released and isRecording stays false, so the next
				// toggle tries a fresh start.
				mediaRecorder.release();
				Toast.makeText(activity.getApplicationContext(), "Error in recording...", Toast.LENGTH_LONG).show();
				return false;

			} catch (IOException e) {
				// prepare() fails
				e.printStackTrace();
				mediaRecorder.release();
				Toast.makeText(activity.getApplicationContext(), "Error in recording...", Toast.LENGTH_LONG).show();
				return false;
			}
			isRecording = true;
			return isRecording;
		}
	}

	private void lowQualityStopRecording() {
		// Stop comes before release, and the field is cleared so a later start builds a new
		// recorder.
		mediaRecorder.stop();
		mediaRecorder.release();
		mediaRecorder = null;
	}

	private void mediaRecorderReady() {
		mediaRecorder = new MediaRecorder();
		// Audio source and output format are set before the encoder, as MediaRecorder requires,
		// and the output file is set before prepare.
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mediaRecorder.setAudioEncodingBitRate(705600);
		mediaRecorder.setAudioSamplingRate(RECORDER_SAMPLE_RATE);
		mediaRecorder.setOutputFile(audioPathOnDevice);
	}

}
