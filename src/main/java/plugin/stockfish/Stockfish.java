package plugin.stockfish;

import com.ansca.corona.CoronaEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Stockfish {
    private final String PATH = CoronaEnvironment.getApplicationContext().getApplicationInfo().nativeLibraryDir + "/lib_stockfish.so";
    private Process engineProcess;
    private BufferedReader processReader;
    private OutputStreamWriter processWriter;

    public boolean startEngine() {
        try {
            // "Process" runs an external process
            engineProcess = Runtime.getRuntime().exec(PATH);
            processReader = new BufferedReader(new InputStreamReader(engineProcess.getInputStream()));
            processWriter = new OutputStreamWriter(engineProcess.getOutputStream());
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public void sendCommand(String command) {
        try {
            // The newline ends the command, and the flush sends it to the engine at once.
            processWriter.write(command + "\n");
            processWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getBestMove(String fen, int waitTime, int skill) {
        long startTime = System.nanoTime();
        // Commands are sent in this order: handshake, options, the position given by the fen
        // argument, then a search that only "stop" ends.
        sendCommand("uci");
        // Set skill level
        sendCommand("setoption name Skill Level value " + skill);
        // Set best line search to 1
        sendCommand("setoption name MultiPV value 1");
        //Set FEN
        sendCommand("position fen " + fen);
        // Predict indefinitely
        sendCommand("go infinite");
        StringBuffer output_string = new StringBuffer();
        // Below 20, skill also caps the search depth. The search stops at the first "info depth"
        // line that reaches skill, or once waitTime ms have passed, e.g. depth 5 or 3000 ms.
        if (skill < 20) {
            try {
                String line;
                while (true) {
                    // Nanoseconds are converted to milliseconds. Elapsed time is checked before
                    // each line is read.
                    long time = (System.nanoTime() - startTime) / 1000000;
                    // If the engine has spent the allotted thinking time (ms) break.
                    if (time > waitTime) {
                        sendCommand("stop");
                        break;
                    } else if (!processReader.ready()) {
                        // No line yet, as for a position without moves: wait, then check the
                        // time again.
                        Thread.sleep(10);
                    } else if ((line = processReader.readLine()).contains("info depth")) {
                        // Parse the current depth
                        String cur_depth_str = line.split("info depth ")[1].split(" ")[0];
                        int cur_depth = Integer.parseInt(cur_depth_str);
                        // Break if we have found our threshold for depth
                        if (skill <= cur_depth) {
                            sendCommand("stop");
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String line;
                while (true) {
                    line = processReader.readLine();
                    if (line.contains("bestmove")) {
                        // For "bestmove e2e4 ponder e7e5" this yields "e2e4".
                        String bestmove = line.split("bestmove ")[1].split(" ")[0];
                        stopEngine();
                        return bestmove;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // At skill 20 and above there is no depth cutoff. The whole waitTime is slept, then
            // output is collected up to the bestmove line.
            try {
                // Wait for the bot to search the position
                Thread.sleep(waitTime);
                // Send stop command
                sendCommand("stop");
                // Read the best move from the engine
                String line;
                while (true) {
                    line = processReader.readLine();
                    output_string.append(line + "\n");
                    if (line.contains("bestmove")) {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        stopEngine();
        return output_string.toString().split("bestmove ")[1].split("\\s")[0];
    }

    public void stopEngine() {
        try {
            // quit is sent before the streams close, because it cannot be written afterward.
            sendCommand("quit");
            processReader.close();
            processWriter.close();
        } catch (IOException ignored) {
        }
    }
}
