/*
 * Base for shader programs that pair one fixed vertex shader with a fragment shader supplied by
 * the subclass. The constructor links both through createProgram and then queries the fill texture
 * attribute and sampler on the resulting programHandle.
 */
package app.gl.shader;

import android.opengl.GLES20;

public abstract class TextureShaderProgram extends ShaderProgram {
    public TextureShaderProgram(String fragmentShader) {
        // createProgram must run before the lookups because they read programHandle.
        createProgram(_RES_vertex_shader, fragmentShader);
        // The locations are looked up but not kept
        GLES20.glGetAttribLocation(programHandle, "vFillTexCoord");
        GLES20.glGetUniformLocation(programHandle, "u_FillTexture");
    }

    /**
     * Transforms each position by uMVPMatrix, negates y to flip the vertical axis, and passes both
     * texture coordinate pairs unchanged to the fragment stage.
     */
    private static final String _RES_vertex_shader = "uniform mat4 uMVPMatrix;" +
            "attribute vec4 vPosition;" +
            "attribute vec2 vTexCoord;" +
            "attribute vec2 vFillTexCoord;" +
            "varying vec2 v_TexCoordinate;" +
            "varying vec2 v_FillTexCoordinate;" +
            "void main() {" +
            "gl_Position = uMVPMatrix * vPosition;" +

            "gl_Position.y = -gl_Position.y;" +
            "v_TexCoordinate = vTexCoord;" +
            "v_FillTexCoordinate = vFillTexCoord;" +
            "}";
}
