/*
 * Compiles a vertex and a fragment shader with GLES20, links them into a program and keeps its
 * handle in programHandle. Each failing step deletes what it created and returns, leaving the
 * handle at 0. The calls need a current GL context on the calling thread.
 */
package app.gl.shader;

import android.opengl.GLES20;

/**
 * An OpenGL ES 2 program made from a vertex and a fragment shader. programHandle is 0 until
 * createProgram succeeded.
 */
public abstract class ShaderProgram {
    public int programHandle = 0;

    /** Compiles both shaders and links them; on any failure the handle stays 0. */
    public final void createProgram(String vertexSource, String fragmentSource) {
        int vs = compile(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fs = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // glDeleteShader ignores a 0 name, so both are deleted whichever one failed.
        if (vs == 0 || fs == 0) {
            GLES20.glDeleteShader(vs);
            GLES20.glDeleteShader(fs);
            return;
        }
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            GLES20.glDeleteShader(vs);
            GLES20.glDeleteShader(fs);
            return;
        }
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A failed link deletes the program and both shaders; on success the shaders stay
        // attached.
        if (status[0] == 0) {
            GLES20.glDeleteProgram(program);
            GLES20.glDeleteShader(vs);
            GLES20.glDeleteShader(fs);
            return;
        }
        this.programHandle = program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A shader that fails to compile is deleted here, so the caller only sees 0.
        if (status[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
