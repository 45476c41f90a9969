-- Speakable item of the cooking view: sends its key to the program.
tell application "System Events" to keystroke "c" using {command down, shift down, option down}
